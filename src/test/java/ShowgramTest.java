import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JFrame;

import org.junit.Test;

public class ShowgramTest {

  static String output(Runnable r) {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    System.setOut(new PrintStream(b));
    try { r.run(); } finally { System.setOut(old); }
    return b.toString();
  }

  static boolean hasColour(JFrame f, Color c) {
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
      if (!f.isDisplayable() || !f.getTitle().startsWith("Rule ")) continue;
      rules++;
      JFrame j = (JFrame) f;
      RuleDisplayer d = (RuleDisplayer) j.getContentPane();
      assertEquals(2, d.getComponentCount());
      Displayer right = (Displayer) d.getComponent(1);
      assertEquals(f.getTitle().equals("Rule 1") ? 6 : 8, right.h.evt_list.size());
      assertTrue(hasColour(j, Color.red));
      f.dispose();
    }
    assertEquals(2, rules);
  }

  @Test
  public void showgramReportsUsageAndMissingFile() {
    assertTrue(output(() -> { try { showgram.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); } })
               .contains("java simu  <nomfich>.gram"));
    assertTrue(output(() -> { try { showgram.main(new String[] {"nowhere.simu"}); } catch (Exception e) { throw new RuntimeException(e); } })
               .contains("file nowhere.simu not found"));
  }
}
