/*
 * Tests game rules directly, without starting the emulator: the XML parser, arithmetic questions,
 * text helpers, fade steps, egg and basket collision, and loading a missing pack. Each test builds
 * its own inputs, and the only state they share is the `Rng` and `Collision` singletons and the
 * static screen size.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The rules under the jobs that need no running MIDlet.
 */
public class RulesTest {
    @Test
    public void xmlParserReadsElementsAttributesAndNestedMenus() {
        // The input has a declaration, a comment containing angle brackets, both quote styles,
        // entities and menus nested three deep, yet `config` must end up with only its two element
        // children.
        XmlNode root = new XmlParser().parse("<?xml version=\"1.0\"?>\n<!-- a <note> -->\n"
                + "<config><defs><sprite id=\"arrows\" img='/a.png'/></defs>\n"
                + "<menu id=\"main\"><item caption=\"A &amp; B &lt;1&gt;\"/>"
                + "<menu id=\"sub\"><menu id=\"deep\"></menu></menu></menu></config>");
        assertEquals("config", root.getName());
        assertEquals(2, root.getChildCount());
        // The first lookup matches the element name `defs`, and the second matches the `id`
        // attribute `arrows`, not the element name `sprite`.
        XmlNode arrows = root.getChild("defs").getChild("arrows");
        assertEquals("sprite", arrows.getName());
        assertEquals("/a.png", arrows.getAttribute("img"));
        assertTrue(arrows.isLeaf());
        assertNull(arrows.getAttribute("bin"));
        XmlNode main = root.getChild("main");
        assertEquals("A & B <1>", main.getChildren("item")[0].getAttribute("caption"));
        assertEquals(1, main.getChildren("item").length);
        // `deep` sits two levels below `main`, so `findMenu` searches all descendants, but it does
        // not match the node it starts from.
        assertEquals("deep", main.findMenu("deep").getAttribute("id"));
        assertNull(main.findMenu("main"));
        // Text with no element parses to null rather than throwing.
        assertNull(new XmlParser().parse("no elements"));
    }

    @Test
    public void questionsHaveWholeAnswersOfTheirOperation() {
        Rng rng = Rng.getInstance();
        for (int i = 0; i < 200; i++) {
            // `i % 4` cycles through the four operators 50 times each; a result such as "3 + 4 ="
            // splits into four tokens.
            String[] sum = rng.createQuestion(1, 5, i % 4).split(" ");
            int a = Integer.parseInt(sum[0]);
            int b = Integer.parseInt(sum[2]);
            int answer = rng.getAnswer();
            assertEquals("=", sum[3]);
            // Answers are never negative, so subtraction must produce a ≥ b.
            assertTrue(answer >= 0);
            switch (i % 4) {
                case 0:
                    assertEquals("+", sum[1]);
                    // Only addition checks that the operands stay within the given 1 to 5.
                    assertTrue(a >= 1 && a <= 5 && b >= 1 && b <= 5);
                    assertEquals(a + b, answer);
                    break;
                case 1:
                    assertEquals("-", sum[1]);
                    assertEquals(a - b, answer);
                    break;
                case 2:
                    assertEquals("x", sum[1]);
                    assertEquals(a * b, answer);
                    break;
                default:
                    assertEquals("/", sum[1]);
                    // Division is checked as a == answer × b, so the quotient is exact; for
                    // example, "6 / 2 =" has answer 3.
                    assertEquals(a, answer * b);
                    break;
            }
            int n = rng.nextInt(0, 6);
            assertTrue(n >= 0 && n < 6);
        }
    }

    @Test
    public void textHelpersReplaceAndUnescape() {
        assertEquals("a-b-c", Dice.replace("@@", "-", "a@@b@@c"));
        // A missing key leaves the text unchanged.
        assertEquals("x", Dice.replace("@@OPERATOR@@", "y", "x"));
        assertEquals("<a & 'b'>", Dice.unescape("&lt;a &amp; &apos;b&apos;&gt;"));
        assertEquals("a & b", Dice.unescape("a & b"));
        assertFalse(Dice.isEscaped(null));
        // `new String` makes a distinct object, so `assertSame` shows that an unknown key comes
        // back as the very argument.
        String key = new String("NO_SUCH_KEY");
        assertSame(key, Text.get(key));
        assertNull(Text.get(null));
    }

    @Test
    public void fadeMovesToItsEndInItsSteps() {
        // `x` equals the first argument at once, five updates finish the fade, and an extra update
        // leaves the width at 150 and the height at 70.
        Fade fade = new Fade(4, 4, 150, 70, 5, false);
        assertEquals(4, fade.getX());
        for (int i = 0; i < 5; i++) {
            assertFalse(fade.isDone());
            fade.update();
        }
        assertTrue(fade.isDone());
        fade.update();
        assertEquals(150, fade.getWidth());
        assertEquals(70, fade.getHeight());
    }

    @Test
    public void eggsAreCaughtOnlyOverTheBasketAndFallPastTheBottom() {
        // The size is static, so it stays set for any test that runs afterwards.
        Screen.setSize(240, 320);
        Basket basket = new Basket(0, 138, 36, 26);
        Egg egg = new Egg(0, 0, 0, 0);
        // Moving from y 293 to 294 is the one-pixel boundary between missing and catching.
        egg.setPosition(138, 293);
        assertFalse("above the basket", Collision.getInstance().hits(egg, basket));
        egg.setPosition(138, 294);
        assertTrue(Collision.getInstance().hits(egg, basket));
        egg.setPosition(156, 300);
        assertTrue("on the rim", Collision.getInstance().hits(egg, basket));
        // x 156 is still caught but x 157 is not, marking the basket's right edge.
        egg.setPosition(157, 300);
        assertFalse("beside the basket", Collision.getInstance().hits(egg, basket));
        assertFalse(Collision.getInstance().hasFallen(egg, 320));
        egg.setPosition(157, 321);
        // With the bottom at 320, y 300 has not fallen and y 321 has.
        assertTrue(Collision.getInstance().hasFallen(egg, 320));
    }

    @Test(expected = java.io.IOException.class)
    public void aMissingPackThrows() throws Exception {
        Resources.loadPak("/0.pak");
    }
}
