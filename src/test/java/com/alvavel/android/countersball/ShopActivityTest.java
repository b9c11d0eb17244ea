/*
 * Drives ShopActivity against a local inappstore backend that is started per test and stopped in
 * tearDown, which also clears the test billing flag. The first test creates products through the
 * store client and reaches the shop from the game's main menu. It checks that the grid shows only
 * this game's products, labelled Free, with a formatted price, or Owned. It then picks each row's
 * menu action and checks ownership through the Provider and the sales recorded on the backend. The
 * second test checks the message view both for an empty catalogue and for an unreachable backend.
 */
package com.alvavel.android.countersball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvavel.android.countersball.inappstore.InappstoreUtils;
import com.android.vending.billing.InAppBillingService;
import com.appspot.alvavel_inappstore.inappstore.Inappstore;
import com.appspot.alvavel_inappstore.inappstore.model.JsonMap;
import com.appspot.alvavel_inappstore.inappstore.model.QueryForm;
import com.appspot.alvavel_inappstore.server.InappstoreServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    /** The key of the first character the content provider is seeded with. */
    private static final String SEEDED_KEY = "ahdzfm1vYmFwcHNvZnQtaW5hcHBzdG9yZXIUCxIHUHJvZHVjdBiAgICA3uqJCQw";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The backend starts as the test instance is built, so each test gets its own server, and the
     * app's root URL points at it before any activity starts.
     */
    private final InappstoreServer server = TestSupport.startBackend();

    @After
    public void tearDown() {
        server.stop();
        InAppBillingService.setPaidForTesting(false);
    }

    /**
     * Builds a product entry for the backend. The sku is the lower-cased name, so "Lemon" gives
     * "lemon", which the paid purchase later shows as the sale's productId.
     */
    private JsonMap product(String tag, String name, String price) {
        return new JsonMap().set("kind", "Product").set("tag", tag).set("name", name).set("sku", name.toLowerCase())
                .set("price", price).set("image", server.getFileUrl("red.png"));
    }

    private String price(RecyclerView grid, int row) {
        // Reads the price label of a grid row. The row's view holder must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        return ((TextView) grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.text2)).getText().toString();
    }

    /** Opens the row's menu, checks its one action and chooses it. */
    private void choose(RecyclerView grid, int row, int action) {
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.button).performClick();
        // The row's button opens a popup whose content view is a ListView of menu items, taken
        // from the latest popup Robolectric recorded.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Checks the first item's title against the expected action before clicking it, so a wrong
        // menu fails here rather than at a later assertion.
        assertEquals(context.getString(action), ((MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(null, 0, 0);
    }

    /**
     * A character counts as owned when the provider holds exactly one row with that key as its
     * CHARACTER_ID.
     */
    private boolean owned(String key) {
        Cursor cursor = context.getContentResolver().query(Provider.CONTENT_URI, null, Provider.CHARACTER_ID + " = ?",
                new String[] { key }, null);
        try {
            return cursor.getCount() == 1;
        } finally {
            cursor.close();
        }
    }

    private List<JsonMap> sales(Inappstore store) throws Exception {
        return store.query(new QueryForm().setKind("Sale")).execute().getItems();
    }

    @Test
    public void shopListsTheGamesProductsAndGrantsFreeAndPaidOnes() throws Exception {
        Inappstore store = InappstoreUtils.buildServiceHandler(context);
        // The returned keys are kept so that ownership can later be checked under the same key the
        // shop stores.
        String free = (String) store.create(product("Counters ball", "Orange", "0.00")).execute().get("key");
        String premium = (String) store.create(product("Counters ball", "Lemon", "1.99")).execute().get("key");
        // This product reuses the key of a character the provider is seeded with, so the shop
        // shows it as Owned from the start.
        store.create(product("Counters ball", "Fanta", "0.99").set("key", SEEDED_KEY)).execute();
        // A product tagged for another game, which the grid must leave out; hence three rows
        // rather than four.
        store.create(product("Other game", "Cola", "0.00")).execute();

        GameActivity game = TestSupport.launchToMenu().get();
        // Taps the height TestSupport lists for Shop; the activity this starts is then built from
        // the recorded intent.
        TestSupport.tapMenu(game, 1130);
        Intent intent = shadowOf(game).getNextStartedActivity();
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.recyclerView);
        // Products load asynchronously, so the looper is run until all three rows are shown.
        TestSupport.waitFor(() -> grid.getChildCount() == 3);
        assertEquals("Free", price(grid, 0));
        assertEquals("$1.99", price(grid, 1));
        assertEquals("Owned", price(grid, 2));

        choose(grid, 0, R.string.action_retrieve);
        TestSupport.waitFor(() -> "Owned".equals(price(grid, 0)));
        assertTrue(owned(free));

        choose(grid, 1, R.string.action_buy);
        // With the billing flag off the purchase does not complete. A toast is shown, the price
        // stays, nothing is stored locally and no sale reaches the backend.
        assertEquals(context.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertEquals("$1.99", price(grid, 1));
        assertFalse(owned(premium));
        assertEquals(0, sales(store).size());

        // Makes the billing service report purchases as paid, so the second buy stores the
        // character and records a sale under the lower-cased sku.
        InAppBillingService.setPaidForTesting(true);
        choose(grid, 1, R.string.action_buy);
        TestSupport.waitFor(() -> "Owned".equals(price(grid, 1)));
        assertTrue(owned(premium));
        assertEquals("lemon", sales(store).get(0).get("productId"));
    }

    @Test
    public void shopTellsWhenItIsEmptyOrCannotReachTheBackend() throws Exception {
        // Started with no products on the fresh backend, the shop shows the no-items message once
        // loading finishes.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        TextView message = (TextView) shop.findViewById(R.id.message);
        TestSupport.waitFor(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.no_items), message.getText().toString());

        // Stopping the server before a new shop starts makes loading fail, and the failure is
        // shown in the same message view.
        server.stop();
        ShopActivity offline = Robolectric.buildActivity(ShopActivity.class).setup().get();
        TextView error = (TextView) offline.findViewById(R.id.message);
        TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.error_shop_loading), error.getText().toString());
    }
}
