/*
 * Checks a private message round trip. The client logs in as "binh", and a SecondPlayer "hung"
 * sends a message that must appear under row 1 of MessagesScreen. The client then opens "Tin nhắn"
 * from the picker's menu, moves to hung's row and answers, and the test passes once hung's
 * received list holds that answer.
 */
package main;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import unnamed.MessagesScreen;

/** 1.4 private messages: "Tin nhắn" files a message under its sender's row, and the answer from that row reaches
 * the sender. */
public class PrivateReplyTest {
	@Test(timeout = 60000)
	public void anAnswerFromTheSendersRowReachesTheSender() throws Exception {
		StandIn.start();
		StandIn.login("binh", "abc");
		Keys.waitForPlacePicker();
		final SecondPlayer hung = new SecondPlayer("hung", 0);
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		// The payload is the receiver's int id followed by the text as writeUTF.
		d.writeInt(GameMidlet.player.id);
		d.writeUTF("chào binh");
		hung.send(-112, b.toByteArray());
		StandIn.waitFor("the message under hung's row", new StandIn.Condition() {
			public boolean holds() {
				// instance is checked for null before getInstance and recordAt are used.
				return MessagesScreen.instance != null && MessagesScreen.getInstance().recordAt(1) != null
						&& "hung: chào binh".equals(MessagesScreen.getInstance().recordAt(1).text);
			}
		});
		Keys.menu(0);                                    // the place picker's Menu: "Tin nhắn"
		StandIn.waitFor("the messages screen", new StandIn.Condition() {
			public boolean holds() {
				return GameCanvas.currentScene == MessagesScreen.getInstance();
			}
		});
		StandIn.key(-2);                                 // down to the row "* hung"
		World.say("ok hung");
		StandIn.waitFor("hung to get the answer", new StandIn.Condition() {
			public boolean holds() throws Exception {
				for (int i = 0; i < hung.received.size(); i++) {
					Object[] m = (Object[]) hung.received.elementAt(i);
					// Each received entry is an Object[] of the type byte and the payload bytes; a
					// -6 entry whose UTF-8 text ends with the answer counts.
					if (((Byte) m[0]).byteValue() == -6 && new String((byte[]) m[1], "UTF-8").endsWith("ok hung")) {
						return true;
					}
				}
				return false;
			}
		});
		hung.close();
	}
}
