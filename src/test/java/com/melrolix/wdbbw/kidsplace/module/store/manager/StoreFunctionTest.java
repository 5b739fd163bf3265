/*
 * Feeds raw answer strings to StoreFunction and checks the StoreEntity rows it builds. With the
 * list answer (store1007) and a current store id, rows are read until the first one without a
 * location, and the matching row is marked. The detail answer (store1019) yields one row from
 * storeResult. A failed meta yields none.
 */
package com.melrolix.wdbbw.kidsplace.module.store.manager;

import static org.junit.Assert.assertEquals;

import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store rows as the store picker and the store list read them. */
@RunWith(RobolectricTestRunner.class)
public class StoreFunctionTest {
    /**
     * Opening of a successful envelope; each test appends its data part.
     */
    private static final String META = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},";

    /**
     * One store row; the tags mix a string and a number, and location is present only when asked.
     */
    private static String row(String id, boolean withLocation) {
        return "{\"id\":\"" + id + "\",\"name\":\"店" + id + "\",\"distance\":\"1.2km\",\"storeUrl\":\"https://s/" + id + "\","
                + "\"isOpenedQrCodePayment\":true,\"tags\":[\"亲子\",3]"
                + (withLocation ? ",\"location\":{\"address\":\"路" + id + "\",\"city\":\"北京\"}" : "") + "}";
    }

    @Test
    public void listMarksTheCurrentStoreAndStopsAtARowWithoutLocation() throws Exception {
        // Rows a, b, c, d, where c has no location.
        String body = META + "\"data\":{\"storeInfo\":[" + row("a", true) + "," + row("b", true) + "," + row("c", false) + "," + row("d", true) + "]}}";

        ArrayList<StoreEntity> stores = new StoreFunction("store1007", "b").apply(body);

        // Reading stops at c, so d is left out even though it has a location.
        assertEquals(2, stores.size());
        assertEquals(0, stores.get(0).getIsSel());
        // Row b matches the current store id and is marked 1; row a stays 0.
        assertEquals(1, stores.get(1).getIsSel());
        assertEquals(1, stores.get(1).getViewType());
        assertEquals("北京", stores.get(1).getLocation().getCity());
        // The numeric tag 3 is read as the string "3".
        assertEquals("3", stores.get(1).getTags().get(1));
        assertEquals(true, stores.get(1).isOpenedQrCodePayment());
    }

    @Test
    public void detailReadsStoreResultAndAFailedAnswerGivesNoRows() throws Exception {
        // The detail answer holds a single storeResult object plus cardStoreNum.
        String detail = META + "\"data\":{\"cardStoreNum\":\"4\",\"storeResult\":" + row("x", true) + "}}";
        ArrayList<StoreEntity> one = new StoreFunction("store1019", "x").apply(detail);
        assertEquals(1, one.size());
        assertEquals("4", one.get(0).getCardStoreNum());
        // The detail row is not marked even though its id equals the id passed.
        assertEquals(0, one.get(0).getIsSel());

        String failed = "{\"meta\":{\"code\":\"500\",\"message\":\"no\",\"time\":\"\",\"success\":\"false\"},\"data\":{\"storeInfo\":[" + row("a", true) + "]}}";
        // success "false" gives an empty list although storeInfo has a row.
        assertEquals(0, new StoreFunction("store1003").apply(failed).size());
    }
}
