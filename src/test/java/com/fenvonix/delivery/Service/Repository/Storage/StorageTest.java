/*
 * Exercises the app's Room storage through SigninViewModel and the DAOs directly. Addresses
 * inserted again under an existing id replace the row, and Activation keeps at most one address
 * active while turning Pref's local-point flag off. A database file stamped with an older version
 * opens at version 8, and a second filter insert under the same id leaves the first row in place.
 * Each test calls TestSupport.start first so the Room singleton and Pref are bound to this test's
 * application.
 */
package com.fenvonix.delivery.Service.Repository.Storage;

import static com.fenvonix.delivery.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;


import com.fenvonix.delivery.BasketTest;
import com.fenvonix.delivery.Pref;
import com.fenvonix.delivery.TestSupport;
import com.fenvonix.delivery.ViewModel.SigninViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The stored addresses as the sign-in and the address choosers keep them. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.start();
    }


    @Test
    public void addressesAreStoredAgainAndOneIsActive() {
        SigninViewModel vm = new SigninViewModel(app);
        for (long id = 1; id <= 3; id++) {
            AddressRecord record = new AddressRecord();
            record.setId(id);
            record.setAddress("address " + id);
            // Only id 1 starts active, so the Activation checks below begin from a single known
            // active row.
            record.setActive(id == 1);
            vm.insertaddress(record);
        }
        // Stored again, as a new login or a phone change stores them: replaced, not refused.
        AddressRecord again = new AddressRecord();
        again.setId(1);
        again.setAddress("moved");
        vm.insertaddress(again);
        // The size staying at 3 while row 0 reads "moved" shows that the insert under id 1
        // replaced that row instead of appending a fourth.
        await(vm.getaddress(), list -> list.size() == 3 && "moved".equals(list.get(0).getAddress()));

        // Choosing an address leaves the map's own point and makes only that address active.
        Pref.getInstance().UseLocal(true);
        vm.Activation(2, true);
        assertFalse(Pref.getInstance().UseLocal());
        vm.Activation(3, true);
        await(vm.getaddress(), list -> !list.get(0).getActive() && !list.get(1).getActive() && list.get(2).getActive());

        // Passing false for the active address turns it off without activating another, so no row
        // is active afterwards.
        vm.Activation(3, false);
        await(vm.getaddress(), list -> list.stream().noneMatch(AddressRecord::getActive));
    }

    @Test
    public void aDatabaseOfAnEarlierVersionOpensAfterAnUpdate() {
        // This writes a bare file under the name Room opens, stamped version 7, so opening it
        // through FenvonixDataBase has to bring it to version 8.
        SQLiteDatabase earlier = app.openOrCreateDatabase("fenvonix_database", 0, null);
        earlier.setVersion(7);
        earlier.close();
        assertEquals(8, FenvonixDataBase.getDatabase(app).getOpenHelper().getWritableDatabase().getVersion());
    }

    @Test
    public void aFilterStoredAgainUnderItsIdIsSkipped() throws Exception {
        FilterDao dao = FenvonixDataBase.getDatabase(app).filterDao();
        Filter filter = new Filter();
        filter.setId(5);
        filter.setDiscount(true);
        BasketTest.background(() -> { dao.insert(filter); return null; });
        filter.setDiscount(false);
        BasketTest.background(() -> { dao.insert(filter); return null; });
        // The row still reports discount true after the second insert with id 5, so this insert
        // keeps the existing row on a conflict instead of replacing it.
        assertTrue(await(dao.getfilter(), f -> true).getDiscount());
    }
}
