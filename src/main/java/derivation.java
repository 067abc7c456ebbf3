import java.util.Vector;

/** The numbers of the rules applied to produce an event, in order. */
public class derivation extends Vector {

  public int valueAt(int i) {
    return ((Integer) elementAt(i)).intValue();
  }

  public boolean equal(derivation d) {
    if (d.size() != size()) return false;
    for (int i = 0; i < size(); i++)
      if (valueAt(i) != d.valueAt(i)) return false;
    return true;
  }
}
