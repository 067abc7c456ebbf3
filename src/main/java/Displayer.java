/*
 * Lays out and paints a hypergraph in a Swing panel. The constructor builds the layout once: a
 * placement computes rows from causal depth, events it leaves unplaced get an extra row, and the
 * panel's top offset, hyperarc row and preferred size follow from these. paintComponent then reads
 * that layout through x_of and y_of. It draws the three edge kinds first, then hyperarc links and
 * labels, then event names on top.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Draws a hypergraph: its events by name, in rows by causal depth as placement gives them (events
 * on no causal edge in a row of their own), causal edges as black arrows, conflicts red,
 * inheritance green dotted, and each hyperarc's label in the bottom row, linked to its events.
 * It is also its window's listener: closing the window disposes it.
 */
public class Displayer extends JPanel implements WindowListener {
  static final int MARGIN = 20;
  String title;
  Hypergraph h;
  placement p;
  int row, top, hyperarc_y;

  public Displayer(String title, Hypergraph h) {
    this(title, h, 60);
  }

  public Displayer(String title, Hypergraph h, int row) {
    this.title = title;
    this.h = h;
    this.row = row;
    p = new placement(row, h.evt_list);
    // Widens the column spacing that every x position and the preferred width below are measured
    // in.
    p.scalex = p.scalex + 24;
    p.compute_depth(h.caus);
    p.attrib_width();
    // Example: with row 60, max_depth 2 and some causal edge, rows is 3. Two unplaced events then
    // get y = 3*60+30 = 210 and x at columns 0 and 1, and rows becomes 4.
    int rows = p.max_depth + (h.caus.size() > 0 ? 1 : 0);
    int k = 0;
    for (int i = 0; i < p.y.length; i++)
      if (p.y[i] < 0) {
        p.y[i] = rows * row + row / 2;
        if (p.x[i] < 0) p.x[i] = k * p.scalex + p.scalex / 2;
        k++;
      }
    if (k > 0) rows++;
    // The title takes 20 extra pixels above the graph. With a title and the numbers above, top is
    // 40 and hyperarc_y is 40+240+30 = 310.
    top = MARGIN + (title.length() > 0 ? 20 : 0);
    hyperarc_y = top + rows * row + row / 2;
    // The width must hold the widest placed row, the extra row and one column per hyperarc. It
    // never falls below 120 pixels.
    int columns = Math.max(Math.max(p.max_width, k), h.hyperarc_list.size());
    setPreferredSize(new Dimension(Math.max(2 * MARGIN + columns * p.scalex, 120),
                                   hyperarc_y + row / 2 + MARGIN));
    setBackground(Color.white);
  }

  int x_of(int number) {
    // Maps a vertex number to its placement index. A number missing from identity fails here with
    // a NullPointerException.
    return MARGIN + p.x[((Integer) p.identity.get(new Integer(number))).intValue()];
  }

  int y_of(int number) {
    return top + p.y[((Integer) p.identity.get(new Integer(number))).intValue()];
  }

  protected void paintComponent(Graphics g0) {
    super.paintComponent(g0);
    Graphics2D g = (Graphics2D) g0;
    FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.black);
    if (title.length() > 0) g.drawString(title, MARGIN, MARGIN);
    // Edges go first so that the names painted last cover any line passing under them.
    draw_edges(g, h.caus, Color.black, new BasicStroke(1), false);
    draw_edges(g, h.conf, Color.red, new BasicStroke(1), true);
    draw_edges(g, h.inh, Color.green.darker(),
               new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] {2, 4}, 0), false);
    // Restores a solid stroke, since the inheritance pass leaves the dotted one set.
    g.setStroke(new BasicStroke(1));
    for (int i = 0; i < h.hyperarc_list.size(); i++) {
      Hyperarc a = (Hyperarc) h.hyperarc_list.elementAt(i);
      // Hyperarc i sits in column i of the bottom row. Each link runs from just above its label to
      // just below its event's name.
      int x = MARGIN + i * p.scalex + p.scalex / 2;
      g.setColor(Color.gray);
      for (Enumeration en = a.evt_list.elements(); en.hasMoreElements();) {
        Vertex v = (Vertex) en.nextElement();
        g.drawLine(x, hyperarc_y - 10, x_of(v.number), y_of(v.number) + 6);
      }
      g.setColor(Color.blue);
      String label = "H" + a.identity;
      g.drawString(label, x - fm.stringWidth(label) / 2, hyperarc_y + 4);
    }
    g.setColor(Color.black);
    for (Enumeration en = h.evt_list.elements(); en.hasMoreElements();) {
      Vertex v = (Vertex) en.nextElement();
      g.drawString(v.name, x_of(v.number) - fm.stringWidth(v.name) / 2, y_of(v.number) + 4);
    }
  }

  /** Each edge is drawn between the two names, with an arrow head at its goal, and at its origin too when both_ends. */
  void draw_edges(Graphics2D g, Vector edges, Color c, Stroke s, boolean both_ends) {
    g.setColor(c);
    g.setStroke(s);
    for (Enumeration en = edges.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      int x1 = x_of(e.org), y1 = y_of(e.org), x2 = x_of(e.goal), y2 = y_of(e.goal);
      // Shortens the segment by 12 pixels at each end so it stops short of the names. Example:
      // (0,0) to (0,100) draws (0,12) to (0,88). The floor of 1 avoids dividing by zero when both
      // ends coincide.
      double d = Math.max(Math.hypot(x2 - x1, y2 - y1), 1);
      double ux = (x2 - x1) / d, uy = (y2 - y1) / d;
      int ax = (int) (x1 + 12 * ux), ay = (int) (y1 + 12 * uy), bx = (int) (x2 - 12 * ux), by = (int) (y2 - 12 * uy);
      g.drawLine(ax, ay, bx, by);
      arrow_head(g, bx, by, ux, uy);
      if (both_ends) arrow_head(g, ax, ay, -ux, -uy);
    }
  }

  void arrow_head(Graphics2D g, int x, int y, double ux, double uy) {
    // Draws two strokes going 7 pixels back along the direction and 4 to either side. At (0,88)
    // pointing down, they end at (4,81) and (-4,81).
    g.drawLine(x, y, (int) (x - 7 * ux + 4 * uy), (int) (y - 7 * uy - 4 * ux));
    g.drawLine(x, y, (int) (x - 7 * ux - 4 * uy), (int) (y - 7 * uy + 4 * ux));
  }

  public void windowClosing(WindowEvent e) {
    // Only closing matters. The other listener methods do nothing.
    e.getWindow().dispose();
  }

  public void windowOpened(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  public void windowIconified(WindowEvent e) {}
  public void windowDeiconified(WindowEvent e) {}
  public void windowActivated(WindowEvent e) {}
  public void windowDeactivated(WindowEvent e) {}
}
