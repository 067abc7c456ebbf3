/*
 * Tests that showgram opens one window per rule and reports usage and missing files. It also holds
 * helpers the other test classes use: output captures what a call prints to System.out, and
 * hasColour scans a window's rendered pixels.
 */
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.Test;

public class ShowgramTest {

  interface Call { void run() throws Exception; }

  /** What the call prints; an exception it throws comes back inside a RuntimeException. */
  static String output(Call c) {
    // System.out is swapped for a buffer and restored in finally, even when the call throws.
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b));
    // The wrapping exception carries the printed text as its message, so callers see output up to
    // the failure; SlimTest expects "Exiting.\n" this way.
    try { c.run(); } catch (Exception e) { throw new RuntimeException(b.toString(), e); } finally { System.setOut(old); }
    return b.toString();
  }

  static boolean hasColour(JFrame f, Color c) {
    // Paints the content pane into an off-screen image and compares every pixel's RGB exactly; the
    // pane must already have a non-zero size, or the image cannot be created.
    BufferedImage img = new BufferedImage(f.getContentPane().getWidth(), f.getContentPane().getHeight(), BufferedImage.TYPE_INT_RGB);
    f.getContentPane().printAll(img.getGraphics());
    for (int x = 0; x < img.getWidth(); x++)
      for (int y = 0; y < img.getHeight(); y++)
        if (img.getRGB(x, y) == c.getRGB()) return true;
    return false;
  }

  @Test
  public void showgramOpensOneWindowPerRule() throws Exception {
    showgram.main(new String[] {GrammarTest.PINGPONG});
    int rules = 0;
    for (Frame f : Frame.getFrames()) {
      // Frames that are disposed or not titled "Rule …", such as windows left by other tests, are
      // skipped.
      if (!f.isDisplayable() || !f.getTitle().startsWith("Rule ")) continue;
      rules++;
      JFrame j = (JFrame) f;
      RuleDisplayer d = (RuleDisplayer) j.getContentPane();
      assertEquals(2, d.getComponentCount());
      Displayer right = (Displayer) d.getComponent(1);
      // The second child shows the rule's right part, with 6 events for Rule 1 and 8 for the other
      // rule.
      assertEquals(f.getTitle().equals("Rule 1") ? 6 : 8, right.h.evt_list.size());
      assertTrue(hasColour(j, Color.red));
      // Disposing the window keeps later frame scans from counting it again.
      f.dispose();
    }
    assertEquals(2, rules);
  }

  @Test
  public void showgramReportsUsageAndMissingFile() {
    assertTrue(output(() -> showgram.main(new String[0])).contains("java simu  <nomfich>.gram"));
    assertTrue(output(() -> showgram.main(new String[] {"nowhere.simu"})).contains("file nowhere.simu not found"));
  }
}
