/*
 * Checks that an ampersand marks a menu title's mnemonic: it is stripped from the text, its letter
 * gives the key code, and a title with none gives 0.
 */
package syrodor.international;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.Test;

class InTest {

	@Test
	void menuTitleHasItsMnemonicFilteredAndChosen() {
		assertEquals("File", In.translateAndFilterMnemonic("&File"));
		assertEquals(KeyEvent.VK_F, In.translateAndChooseMnemonic("&File"));
		assertEquals(0, In.translateAndChooseMnemonic("Themes"));
	}
}
