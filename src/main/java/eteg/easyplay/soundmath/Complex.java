/*
 * Holds a complex number as real and imaginary doubles and provides static arithmetic that returns
 * results as new objects, leaving the inputs unchanged. Division and square root work in polar
 * form, using hypot for the magnitude and atan2 for the angle. A null argument makes an operation
 * show an ErrorDialog and return null, or return 0 for the magnitude functions.
 */
package eteg.easyplay.soundmath;

import eteg.easyplay.gui.ErrorDialog;

public class Complex {

  private double real;
  private double imag;

  public Complex() {
  }

  public Complex(int r, int i) {
    real = r;
    imag = i;
  }

  public Complex(double r, double i) {
    try {
      real = r;
      imag = i;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
    }
  }

  public double getReal() {
    return real;
  }

  public double getImag() {
    return imag;
  }

  public void setReal(double r) {
    try {
      real = r;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
    }
  }

  public void setImag(double i) {
    try {
      imag = i;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
    }
  }

  // Complex addition: z = x + y
  public static Complex cadd(Complex x, Complex y) {
    try {
      Complex z = new Complex();

      z.real = x.getReal() + y.getReal();
      z.imag = x.getImag() + y.getImag();

      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Complex subtraction: z = x - y
  public static Complex csub(Complex x, Complex y) {
    try {
      Complex z = new Complex();

      z.real = x.getReal() - y.getReal();
      z.imag = x.getImag() - y.getImag();

      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Complex multiply: return z = x * y
  public static Complex cmult(Complex x, Complex y) {
    // Example: (1+2i)(3+4i) gives real 1*3-2*4 = -5 and imaginary 1*4+2*3 = 10.
    try {
      Complex z = new Complex();
      z.real = x.getReal() * y.getReal() - x.getImag() * y.getImag();
      z.imag = x.getReal() * y.getImag() + x.getImag() * y.getReal();
      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Scalar complex multiply: return z = s * x
  public static Complex scmult(double s, Complex x) {
    try {
      Complex z = new Complex();
      z.real = s * x.getReal();
      z.imag = s * x.getImag();

      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Complex division: return z = x / y
  public static Complex cdiv(Complex x, Complex y) {
    // Divides the magnitudes and subtracts the angles: (0+2i)/(0+1i) gives magnitude 2 and angle
    // pi/2 - pi/2 = 0, so the result is 2+0i. When either magnitude is zero the angle is forced to
    // 0; a zero divisor then yields real Infinity and imaginary NaN, or NaN for both parts if x is
    // also zero.
    try {
      Complex z = new Complex();

      double Mod = hypot(x) / hypot(y);

      double Ang;
      if (hypot(x) == 0.0 || hypot(y) == 0.0) {
        Ang = 0.0;
      } else {
        Ang = Math.atan2(x.getImag(), x.getReal()) - Math.atan2(y.getImag(), y.getReal());
      }

      z.real = Mod * Math.cos(Ang);
      z.imag = Mod * Math.sin(Ang);

      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Complex conjugate: z = conjg(x)
  public static Complex conjg(Complex x) {
    try {
      Complex z = new Complex();

      z.real = x.getReal();
      z.imag = -x.getImag();
      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Complex square root
  // Note: z = csqrt(x); calculates only one of two roots
  public static Complex csqrt(Complex x) {
    // Halving the atan2 angle, which lies in -pi to pi, puts the result's angle in -pi/2 to pi/2,
    // so its real part is never negative. Example: -4+0i has magnitude 4 and angle pi, giving root
    // magnitude 2 at angle pi/2, about 0+2i.
    try {
      Complex z = new Complex();
      double mod = Math.sqrt(hypot(x));
      double ang;

      if (hypot(x) == 0.0) {
        ang = 0.0;
      } else {
        ang = Math.atan2(x.getImag(), x.getReal()) / 2;
      }

      z.real = mod * Math.cos(ang);
      z.imag = mod * Math.sin(ang);

      return z;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return null;
    }
  }

  // Returns the magnitude of complex number x
  public static double cmod(Complex x) {
    // Same computation as hypot.
    try {
      return Math.sqrt(x.getReal() * x.getReal() + x.getImag() * x.getImag());
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return 0;
    }
  }

  // Returns the value sqrt(x *x + y * y)
  public static double hypot(Complex x) {
    // Same formula as cmod; cdiv and csqrt call this one.
    try {
      double h = Math.sqrt(x.getReal() * x.getReal() + x.getImag() * x.getImag());
      return h;
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return 0;
    }
  }
}
