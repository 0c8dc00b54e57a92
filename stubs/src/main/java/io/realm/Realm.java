/*
 * Stand-in for Realm (its native library is built for Android alone): an in-memory object store
 * shared by all threads of the process. Objects are kept as the instances that were created or
 * copied in; a write happens inside a transaction, and each commit tells the change listeners,
 * on their own threads' loopers, of results that it changed.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Map<Class<?>, List<Object>> store = new HashMap<>();
    private static final ReentrantLock writeLock = new ReentrantLock();
    private static final List<Watch> watches = new ArrayList<>();
    private static long version;

    /** A new process starts with an empty store. */
    public static synchronized void init(Context context) {
        store.clear();
        synchronized (watches) {
            watches.clear();
        }
        version++;
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    static synchronized long version() {
        return version;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(type);
    }

    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        synchronized (Realm.class) {
            version++;
        }
        writeLock.unlock();
        notifyWatches();
    }

    public void cancelTransaction() {
        writeLock.unlock();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmObject> E createObject(Class<E> type, Object primaryKeyValue) {
        checkInTransaction();
        try {
            E object = type.getDeclaredConstructor().newInstance();
            Field key = primaryKey(type);
            key.set(object, primaryKeyValue);
            synchronized (Realm.class) {
                if (find(type, key, primaryKeyValue) != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
                }
                table(type).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stores the object, or copies its kept fields onto the stored one with the same primary key. */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        Class<E> type = (Class<E>) object.getClass();
        try {
            Field key = primaryKey(type);
            synchronized (Realm.class) {
                E stored = (E) find(type, key, key.get(object));
                if (stored == null) {
                    table(type).add(object);
                    return object;
                }
                if (stored != object) {
                    for (Field field : keptFields(type)) {
                        field.set(stored, field.get(object));
                    }
                }
                return stored;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
    }

    private static void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private static List<Object> table(Class<?> type) {
        return store.computeIfAbsent(type, t -> new ArrayList<>());
    }

    private static Object find(Class<?> type, Field key, Object value) throws IllegalAccessException {
        for (Object stored : table(type)) {
            if (same(key.get(stored), value)) {
                return stored;
            }
        }
        return null;
    }

    static boolean delete(Class<?> type, List<?> objects) {
        checkInTransaction();
        synchronized (Realm.class) {
            return table(type).removeIf(o -> objects.stream().anyMatch(x -> x == o));
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized <E extends RealmObject> List<E> select(RealmQuery<E> query, String sortField, Sort order) {
        List<E> found = new ArrayList<>();
        try {
            for (Object stored : table(query.type)) {
                boolean match = true;
                for (int i = 0; i < query.fields.size() && match; i++) {
                    match = same(field(query.type, query.fields.get(i)).get(stored), query.values.get(i));
                }
                if (match) {
                    found.add((E) stored);
                }
            }
            if (sortField != null) {
                Field field = field(query.type, sortField);
                Comparator<E> byField = (a, b) -> compare(read(field, a), read(field, b));
                found.sort(order == Sort.DESCENDING ? byField.reversed() : byField);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    private static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist on " + type.getSimpleName());
    }

    private static Field primaryKey(Class<?> type) {
        for (Field field : keptFields(type)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        throw new IllegalArgumentException(type.getSimpleName() + " has no primary key");
    }

    static List<Field> keptFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isAnnotationPresent(Ignore.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** A listener on results, with its looper and the content that it last saw. */
    private static final class Watch {
        final RealmResults<?> results;
        final RealmChangeListener<RealmResults<?>> listener;
        final Handler handler;
        String seen;

        Watch(RealmResults<?> results, RealmChangeListener<RealmResults<?>> listener, Handler handler) {
            this.results = results;
            this.listener = listener;
            this.handler = handler;
            this.seen = content(results);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void listen(RealmResults<?> results, RealmChangeListener listener) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Realm cannot be automatically updated on a thread without a looper.");
        }
        synchronized (watches) {
            watches.add(new Watch(results, listener, new Handler(looper)));
        }
    }

    static void unlisten(RealmResults<?> results) {
        synchronized (watches) {
            watches.removeIf(watch -> watch.results == results);
        }
    }

    private static void notifyWatches() {
        List<Watch> all;
        synchronized (watches) {
            all = new ArrayList<>(watches);
        }
        for (Watch watch : all) {
            watch.handler.post(() -> {
                synchronized (watches) {
                    if (!watches.contains(watch)) {
                        return;
                    }
                }
                String now = content(watch.results);
                if (!now.equals(watch.seen)) {
                    watch.seen = now;
                    watch.listener.onChange(watch.results);
                }
            });
        }
    }

    /** The results' rows and every kept field of each, as text to compare. */
    private static String content(RealmResults<?> results) {
        StringBuilder text = new StringBuilder();
        for (Object row : results.rows()) {
            text.append(System.identityHashCode(row)).append('{');
            for (Field field : keptFields(row.getClass())) {
                text.append(read(field, row)).append(',');
            }
            text.append('}');
        }
        return text.toString();
    }
}
