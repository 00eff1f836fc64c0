/*
 * Classifies integer samples as noise when they fall outside an inclusive low-to-high range, with
 * 0 always accepted. The constructor sets the range, so range checking is on for every instance.
 */
package eteg.easyplay.soundmath;

import eteg.easyplay.gui.ErrorDialog;

public class SampleFilter {

  private int _low;
  private int _high;
  private boolean _checkRange;

  public SampleFilter(int lowbound, int upperbound) {
    try {
      setValidInterval(lowbound, upperbound);
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
    }
  }

  public void setValidInterval(int lowbound, int upperbound) {
    try {
      _low = lowbound;
      _high = upperbound;
      _checkRange = true;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
    }
  }

  public boolean isInInterval(int point) {
    try {
      // Example with range 50 to 500: 0, 50 and 500 pass, while 40 and 501 do not; if low exceeds
      // high, only 0 passes.
      if (point == 0 || (point >= _low && point <= _high)) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return false;
    }
  }

  public int floor() {
    return _low;
  }

  public int roof() {
    return _high;
  }

  public boolean isNoise(int point) {
    try {
      if (_checkRange && !isInInterval(point)) {
        return true;
      } else {
        return false;
      }
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return false;
    }
  }
}
