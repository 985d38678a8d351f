package com.dorremex.appcontroller.view.togglebutton;

import com.dorremex.appcontroller.LibTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class ToggleButtonTest extends LibTestBase {

    /**
     * Taps report the new state. Set by code, ToggleButton stays quiet (Chat_Message_Set_Activity
     * reverts a failed change with it) while IOSToggleButton reports (ImExpertFragment's rollback).
     */
    @Test
    public void tapsReportStateCodeReportsOnlyOnIosButton() {
        List<Boolean> heard = new ArrayList<>();
        ToggleButton plain = new ToggleButton(app);
        plain.setOnToggleChanged(heard::add);
        plain.performClick();
        assertTrue(plain.isToggleOn());
        plain.setToggleOff();
        assertFalse(plain.isToggleOn());
        plain.setToggleOn();
        assertEquals("[true]", heard.toString());

        IOSToggleButton ios = new IOSToggleButton(app);
        ios.setOnToggleChanged(heard::add);
        ios.setToggleOn();
        ios.setToggleOn();
        ios.performClick();
        assertEquals("[true, true, false]", heard.toString());
    }
}
