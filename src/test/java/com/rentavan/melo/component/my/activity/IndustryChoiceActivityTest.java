/*
 * Checks the industry picker. The page is opened with a tradeid extra naming the current industry,
 * list rows are tapped by position, and the top-right button saves the choice to the test backend.
 * After a save, the tests read the trade id the backend stored for the account, and check that the
 * page finished with RESULT_OK and the chosen name in tradeName. Another test adds a server-side
 * industry to show that the saved value is the server's id, not the row number. The last test
 * checks that the save button hides again when the pick matches the current industry.
 */
package com.rentavan.melo.component.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class IndustryChoiceActivityTest {

    /** The industry list, opened for the user whose industry is tradeId. */
    private IndustryChoiceActivity open(int tradeId) throws Exception {
        IndustryChoiceActivity page = Robolectric.buildActivity(IndustryChoiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IndustryChoiceActivity.class).putExtra("tradeid", tradeId))
                .setup().get();
        // The one-second run gives the list time to load before callers count or tap its rows.
        AppHost.run(Duration.ofSeconds(1));
        return page;
    }

    /**
     * Sets up both the backend account and the app's UserLoginInfo with the same uid, token and
     * sex, so the page's requests go out as this account.
     */
    private static BackendState.Account signIn(BackendServer server, String email) {
        BackendState.Account account = server.state().addAccount(email);
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        return account;
    }

    @Test
    public void aNewIndustryIsSavedAndReturned() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "industry@example.com");
        IndustryChoiceActivity page = open(1);
        ListView list = page.findViewById(R.id.listview_industry);
        // Four rows with no extra trades added; the next test adds a fifth.
        assertEquals(4, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2); // Finance
        page.findViewById(R.id.top_right_text).performClick();
        AppHost.run(Duration.ofSeconds(1));

        // Row 2 was saved as trade 3.
        assertEquals(3, server.state().editProfile.profileOf(account).trade);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("Finance", shadowOf(page).getResultIntent().getStringExtra("tradeName"));
    }

    @Test
    public void anIndustryIsSavedByItsServerIdNotItsRow() throws Exception {
        BackendServer server = AppHost.startBackend();
        BackendState.Account account = signIn(server, "industry-id@example.com");
        // Adding id 9 makes the id and the position differ. The new industry shows at row 4 and
        // must be saved as 9, not as a value derived from its position.
        server.state().editProfile.trades.put(9, "Law");
        try {
            IndustryChoiceActivity page = open(1);
            ((ListView) page.findViewById(R.id.listview_industry)).performItemClick(null, 4, 4); // Law
            page.findViewById(R.id.top_right_text).performClick();
            AppHost.run(Duration.ofSeconds(1));

            assertEquals(9, server.state().editProfile.profileOf(account).trade);
            assertTrue(page.isFinishing());
        } finally {
            // The removal runs even if an assertion fails, so the first test's count of four still
            // holds on later runs.
            server.state().editProfile.trades.remove(9);
        }
    }

    @Test
    public void choosingTheCurrentIndustryAgainOffersNoSave() throws Exception {
        signIn(AppHost.startBackend(), "industry-same@example.com");
        // tradeid 2 makes the industry at row 1 the current one.
        IndustryChoiceActivity page = open(2);
        ListView list = page.findViewById(R.id.listview_industry);

        list.performItemClick(null, 0, 0);
        // Picking a different row first shows the save button, so its hiding afterwards is a real
        // change and not the starting state.
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_right_text).getVisibility());
        list.performItemClick(null, 1, 1); // IT, the current one

        assertEquals(View.GONE, page.findViewById(R.id.top_right_text).getVisibility());
    }
}
