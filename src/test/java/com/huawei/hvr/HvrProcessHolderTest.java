/*
 * Checks HvrProcessHolder's static destroy callback: a second add replaces the first, onDestroy
 * runs only the held callback, and after removeDestroyCallback onDestroy runs none, so "second" is
 * the only entry heard.
 */
package com.huawei.hvr;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HvrProcessHolderTest {
    @Test
    public void onlyTheLastAddedCallbackHearsTheDestroyUntilItIsRemoved() {
        List<String> heard = new ArrayList<>();
        HvrProcessHolder.addDestroyCallback(() -> heard.add("first"));
        HvrProcessHolder.addDestroyCallback(() -> heard.add("second"));
        HvrProcessHolder.onDestroy();
        HvrProcessHolder.removeDestroyCallback();
        HvrProcessHolder.onDestroy();
        assertEquals(List.of("second"), heard);
    }
}
