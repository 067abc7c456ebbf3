import java.awt.GridLayout;
import java.util.Vector;

/**
 * Shows a rule: its left part, the hyperarc and its vertices, beside its right part, each drawn by
 * a Displayer with rows of the given height. Closing its window disposes it.
 */
public class RuleDisplayer extends Displayer {

  public RuleDisplayer(Rule r, int row) {
    super("", new Hypergraph(), row);
    Vector lp = new Vector();
    lp.addElement(r.lp);
    setLayout(new GridLayout(1, 2));
    setPreferredSize(null);
    add(new Displayer("Left part", new Hypergraph(r.lp.evt_list, new Vector(), new Vector(), new Vector(), lp), row));
    add(new Displayer("Right part", r.rp, row));
  }
}
