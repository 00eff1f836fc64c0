/*
 * Mutable record for one detected note: its time interval and length, frequency, mapped note
 * number, normalized timing values, an inaccuracy figure and up to six sub-pause values.
 * Sub-pauses are appended through a cursor into a fixed array, and nPausas follows that cursor.
 * The plain setters store their values without checks.
 */
package eteg.easyplay.soundmath;

import eteg.easyplay.gui.ErrorDialog;

public class Notes {

  private long begin;
  private long end;
  private long tempo;
  private float hz;
  private int mid;
  private float t_mid;
  private float pausa;
  private int samplesPausa;
  private int imprecisao;
  private int nPausas;
  private float subPausa[];
  private int currentPause = 0;
  private final int MAX_SUBPAUSE = 6;

  public Notes() {
    subPausa = new float[MAX_SUBPAUSE];
  }

  public int getMaxSubPause() {
    return MAX_SUBPAUSE;
  }

  /**
   * The length is derived as fim minus inicio; for example, 1000 and 1500 give 500.
   */
  public void setInterval(long inicio, long fim) {
    begin = inicio;
    end = fim;
    tempo = fim-inicio;
  }

  public long getBegin() {
    return begin;
  }

  public long getEnd() {
    return end;
  }

  public long getInterval() {
    return tempo;
  }

  //hertz
  public void setHz(float frequencia) {
    hz = frequencia;
  }

  public float getHz() {
    return hz;
  }

  //mapeamento da nota para a pauta musical
  public void setMidMap(int nota) {
    mid = nota;
  }

  public int getMidMap() {
    return mid;
  }

  //tempo médio normalizado
  public void setTimeMid(float t_escalar) {
    t_mid = t_escalar;
  }

  public float getTimeMid() {
    return t_mid;
  }

  //pausa normalizada
  public void setPause(float t_silence) {
    pausa = t_silence;
  }

  public float getPause() {
    return pausa;
  }

  //número de samples da pausa
  public void setSamplePause(int pause) {
    samplesPausa = pause;
  }

  public int getSamplePause() {
    return samplesPausa;
  }

  public void setInaccuracy(int imp) {
    imprecisao = imp;
  }

  public int getInaccuracy() {
    return imprecisao;
  }

  //numero de paradas dentro da nota
  public void setNumPauses(int qtd) {
    nPausas = qtd;
  }

  public int getNumPauses() {
    return nPausas;
  }

  /**
   * Resets the count and the cursor but leaves the old values in the array, so getSubPause still
   * returns them until they are overwritten.
   */
  public void zeraPausa() {
    nPausas = 0;
    currentPause = 0;
  }

  //adicionar sub-pausas
  public void setNextSubPause(float sub) {
    try {
      // After six values, further calls are ignored; each accepted call overwrites any count set
      // by setNumPauses.
      if (currentPause != MAX_SUBPAUSE) {
        subPausa[currentPause] = sub;
        currentPause++;
        nPausas = currentPause;
      }
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
    }
  }

  //acesso às sub-pausas
  public float getSubPause(int index) {
    try {

      // Indexes from 6 upward give 0; a negative index throws, is reported in a dialog and also
      // gives 0.
      if (index >= MAX_SUBPAUSE) {
        return 0;
      } else {
        return subPausa[index];
      }
    } catch (Throwable tr) {
      new ErrorDialog(null, tr).setVisible(true);
      tr.printStackTrace();
      return 0;
    }
  }

  public static void main(String args[]) {
  }
}
