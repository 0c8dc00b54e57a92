package com.taldeno.plcademo.activities

import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.taldeno.plcademo.PeTestServer.freshInstall
import com.taldeno.plcademo.PeTestServer.idleFor
import com.taldeno.plcademo.PeTestServer.texts
import com.taldeno.plcademo.R
import com.taldeno.plcademo.preferences.UserPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuActivityTest {

    @Test
    fun theMenuTotalsTheSelectedItemsAndOrdersThem() {
        freshInstall()
        UserPref.totalPoints = 21550
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        assertEquals("$215.50", menu.findViewById<TextView>(R.id.rewardPointBalance).text.toString())
        val rows = menu.findViewById<RecyclerView>(R.id.rvMenu)
        assertEquals(3, rows.childCount)
        fun tap(i: Int) = rows.getChildAt(i).findViewById<View>(R.id.menuRootView).performClick()
        fun colour(i: Int) = (rows.getChildAt(i).findViewById<View>(R.id.menuRootView).background as ColorDrawable).color
        val total = menu.findViewById<TextView>(R.id.tvOrderTotal)

        menu.findViewById<Button>(R.id.btnNext).performClick()
        assertFalse(texts(menu.window.decorView).contains("Order confirmed"))

        tap(0)
        assertEquals(ContextCompat.getColor(menu, R.color.goldDull), colour(0))
        assertEquals("Order Total: $18.0", total.text.toString())
        tap(2)
        assertEquals("Order Total: $40.0", total.text.toString())
        tap(0)
        assertEquals(ContextCompat.getColor(menu, R.color.white), colour(0))
        assertEquals("Order Total: $22.0", total.text.toString())
        tap(1)
        assertEquals("Order Total: $37.5", total.text.toString())

        menu.findViewById<Button>(R.id.btnNext).performClick()
        assertEquals("1x Angus Beef Burger\n1x Meat Lover's Pizza\n", menu.findViewById<TextView>(R.id.tvOrderedItems).text.toString())
        assertEquals("Total Cost: $37.5", menu.findViewById<TextView>(R.id.tvTotalCost).text.toString())
        menu.findViewById<Button>(R.id.btnClose).performClick()
        idleFor(300)
        assertTrue(menu.isFinishing)
    }
}
