/*
 * Buys a ticket pack through the game's own screens: it launches with a simulated SIM and
 * immediate background tasks, taps its way from the title to team selection, and reads the ticket
 * count from the save data. The same pack is then bought twice, first with the payment switch off
 * and then on, and the count must stay the same and then rise by 1200. Every frame idles the main
 * looper so that billing callbacks run in step with drawing. The payment switch is static, so the
 * @After method turns it off again.
 */
package com.Game._Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Looper;

import com.Garsazo.RockstarsVsPaparazzi.GameLaunch;
import com.Garsazo.RockstarsVsPaparazzi.RockstarsVsPaparazzi;
import com.VelmeTec.GameView;
import com.stubs.gl.NullGL;
import com.vallenor.RenderUtil;

import fr.orange.sdk.payment.PaymentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A ticket pack bought from team selection: a locked unit's 200-ticket button opens popup 28, whose
 * packs go through the billing route; unpaid, the tickets stay, and confirmed (Orange), they rise
 * by the pack's amount.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class TicketPackTest {

	private final NullGL gl = new NullGL();

	@After
	public void unpaid() {
		// PaymentManager's acceptance is process-wide static state, so it is reset after each test
		// to keep a confirmed purchase from carrying into the next one.
		PaymentManager.setPaymentAccepted(false);
	}

	@Test
	public void popup28SellsItsPacks() {
		// The SIM and executor are set up before the launch, so they are in place when the game
		// starts.
		GameLaunch.orangeSim();
		ActivityController<RockstarsVsPaparazzi> controller = GameLaunch.start(gl);
		frames(5);
		// title -> star selection -> map -> the launch popup (30), whose campaign button opens team selection
		GameLaunch.tap(500, 300);
		frames(3);
		GameLaunch.tap(10, 300);
		frames(3);
		GameLaunch.tap(10, 300);
		frames(20);
		GameLaunch.tapControl(63);
		frames(40);
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.screenIndex);
		int tickets = tickets();

		// unpaid: the pack's purchase is answered "cancelled" and the game goes on
		openPopup28();
		// Action 61 is the middle one of popup 28's pack buttons (60 to 62); the accepted purchase
		// below credits it with 1200 tickets.
		tapControl(61);
		frames(10);
		assertEquals(tickets, tickets());
		assertNotEquals(28, Enemies.renderer.topScreen);
		assertEquals(GameLoop.LEVEL_SCREEN, GameView.screenIndex);

		// the test's own confirmation: pack 2 adds its 1200 tickets
		PaymentManager.setPaymentAccepted(true);
		openPopup28();
		tapControl(61);
		frames(10);
		// Only the accepted purchase changes the count, and by exactly the pack's amount.
		assertEquals(tickets + 1200, tickets());
		controller.pause().stop().destroy();
	}

	/** Locked unit 3, then its 200-ticket button: popup 28 shows its three packs. */
	private void openPopup28() {
		GameLaunch.tap(260, 150);
		frames(3);
		assertEquals(3, Enemies.selectedUnit);
		GameLaunch.tap(576, 160);
		frames(20);
		assertEquals(28, Enemies.renderer.topScreen);
		// control() throws unless the sprite is shown, so this loop asserts that all three pack
		// buttons are visible. The indices it returns are not used.
		for (int action = 60; action <= 62; action++) {
			GameLaunch.control(action);
		}
	}

	private static int tickets() {
		// The ticket count is an int read from save data at byte offset 78, the same offset
		// CashShopPurchaseTest reads.
		return RenderUtil.readInt(SaveManager.saveData, 78);
	}

	private void frames(int n) {
		for (int i = 0; i < n; i++) {
			GameView.renderer.onDrawFrame(gl);
			// The main looper is idled after every frame so that work posted by the purchase flow
			// runs before the next frame.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void tapControl(int action) {
		GameLaunch.tapControl(action);
		frames(2);
	}
}
