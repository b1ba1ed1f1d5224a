/*
 * Tests of what the server sends unprompted, all sharing one program started and logged in as
 * "reader" on the place picker. The methods run in name order, and later ones depend on earlier
 * ones: the ticker is checked before any page is opened, test b closes the gift question and
 * expects the money to stay at 5000, and test c then accepts the gift, expects 6000, and reopens
 * the page to check that the question is not asked again.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ScrollItem;
import unnamed.ScrollTextPanel;

/** What the server says on its own: the news ticker (-8), the rich news page (-58) and its OK/Đóng question (-7). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerDialogTest {
	/**
	 * Matched as a substring of the message box's title by waitForDialog, so it has to be a part
	 * of that title, not the whole of it.
	 */
	static final String GIFT_QUESTION = "Hôm nay bạn có 1000 xu quà tặng. Nhận ngay?";

	@BeforeClass
	public static void start() throws Exception {
		StandIn.start();
		StandIn.login("reader", "abc");
		Keys.waitForPlacePicker();
	}

	/**
	 * Returns once the news page is the screen, before the server's question has arrived; callers
	 * wait for that question themselves.
	 */
	static void openNews() throws Exception {
		Keys.menu(1); // the place picker's Menu: "Tin tức"
		StandIn.waitFor("the news page", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.screen == ScrollTextPanel.instance && ScrollTextPanel.instance != null;
			}
		});
	}

	@Test(timeout = 60000)
	public void aTheServerNewsScrollsAcrossTheTop() throws Exception {
		// "notices" is private and static, so it is read by reflection with a null target; the
		// first notice is expected to be the server's news.
		java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("notices");
		field.setAccessible(true);
		ScrollItem news = (ScrollItem) ((Vector) field.get(null)).elementAt(0);
		assertTrue(news.name.startsWith("Tin mới:"));
		int position = news.position;
		Thread.sleep(300);
		// A smaller position after 300 ms shows that the item moves leftwards on its own with each
		// frame.
		assertTrue(news.position < position);
	}

	@Test(timeout = 60000)
	public void bTheNewsPageShowsItsPictureAndClosingTheQuestionTakesNothing() throws Exception {
		openNews();
		assertEquals(1, ScrollTextPanel.instance.imageItems.size());
		StandIn.waitForDialog(GIFT_QUESTION);
		StandIn.key(-4); // "Đóng"
		StandIn.key(-5);
		assertEquals(null, GameCanvas.popup);
		assertEquals(5000, GameMidlet.player.getMoney());
		StandIn.key(-7); // the page's own "Đóng"
		assertEquals(null, GameCanvas.screen);
	}

	@Test(timeout = 60000)
	public void cOkOnTheQuestionBringsTheGiftOnce() throws Exception {
		openNews();
		StandIn.waitForDialog(GIFT_QUESTION);
		StandIn.key(-5);
		StandIn.waitForDialog("Bạn nhận được 1000 xu.");
		assertEquals(6000, GameMidlet.player.getMoney());
		StandIn.key(-5);
		StandIn.key(-7);
		openNews();
		// Gives the server time to send the question if it were going to; the assertion only holds
		// when none arrives in that second.
		Thread.sleep(1000);
		assertEquals(null, GameCanvas.popup); // no second question today
	}
}
