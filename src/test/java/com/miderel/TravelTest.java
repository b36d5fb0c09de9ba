/*
 * Checks the travel screens. The train form fills its from and to stations by starting the station
 * list activity and taking back its result, and fills its date through a date dialog. The travel
 * tiles at positions 3 and 4 start the hotel and movie screens, and each screen is then built by
 * reflection to check its action bar title.
 */
package com.miderel;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.miderel.Activity.AllTrainActivity;
import com.miderel.Activity.TrainBookingActivity;
import com.miderel.Activity.TravelEntertainmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TravelTest extends WithBackend {

    /** Clicks a station field, picks the station at that position and hands it back. */
    private void pickStation(TrainBookingActivity train, int field, int position) {
        train.findViewById(field).performClick();
        Intent started = shadowOf(train).getNextStartedActivity();
        AllTrainActivity stations = Robolectric.buildActivity(AllTrainActivity.class, started).setup().get();
        ListView list = stations.findViewById(R.id.lv_allTrainActivity_stations);
        list.performItemClick(null, position, position);
        // Delivering the list's result code and intent back completes the request the click
        // started, which is how the form receives the station text.
        shadowOf(train).receiveResult(started, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
    }

    @Test
    public void stationsAndDateFillTheTrainForm() {
        TrainBookingActivity train = Robolectric.buildActivity(TrainBookingActivity.class).setup().get();
        pickStation(train, R.id.tv_trainBooking_from, 0);
        pickStation(train, R.id.tv_trainBooking_to, 2);
        assertEquals("Ahmedabad Jn (ADI)", text(train, R.id.tv_trainBooking_from));
        assertEquals("Bhopal Jn (BPL)", text(train, R.id.tv_trainBooking_to));

        train.findViewById(R.id.tv_trainBooking_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March. The form shows it as 3 with no zero
        // padding, giving 2030/3/9.
        dialog.updateDate(2030, 2, 9);
        // click runs the main looper for a second after the tap, so anything the button posts has
        // run before the date text is read.
        ShoppingTest.click(dialog.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("2030/3/9", text(train, R.id.tv_trainBooking_date));
    }

    @Test
    public void hotelAndMovieTilesOpenTheirScreens() throws Exception {
        TravelEntertainmentActivity travel = Robolectric.buildActivity(TravelEntertainmentActivity.class).setup().get();
        RecyclerView tiles = travel.findViewById(R.id.rv_travelActivityy);
        String[][] screens = {{"HotelActivity", "Hotel Booking"}, {"MoviesActivity", "Movies Booking"}};
        for (int i = 0; i < 2; i++) {
            // The hotel and movie tiles sit at adapter positions 3 and 4, paired by index i with
            // the rows of screens.
            ShoppingTest.tapRow(tiles, 3 + i);
            Intent started = shadowOf(travel).getNextStartedActivity();
            assertEquals("com.miderel.Activity." + screens[i][0], started.getComponent().getClassName());
            AppCompatActivity screen = (AppCompatActivity) Robolectric.buildActivity(
                    Class.forName(started.getComponent().getClassName()).asSubclass(AppCompatActivity.class), started).setup().get();
            assertEquals(screens[i][1], screen.getSupportActionBar().getTitle().toString());
        }
    }
}
