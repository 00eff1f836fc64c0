package eteg.easyplay.soundmath;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.io.FileIOSupport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * One shared instance holds both the tuning (MODELO and the active parameters) and the state from
 * the last recognition (PREV_MIN_DB, dBcalculado, nota).
 */
public class FrequencyProcess {

    private final int LPC_ORD = 8;                  //Ordem dos filtros LPC
    private final int N_SPEC = 512;                 //Pontos no espectro da resposta em frequencia
    private final int SAMPLE_RATE = 8000;           //Taxa de amostragem
    private final int HZ_MINIMA = 500;              //Menor frequencia possivel em Hz
    private final int MAX_NOTES = 10000;            //Número máximo de notas. Deve ser ajustado conforme o buffer do micfone

    private final int V_NOTA = 1;
    private final int V_PAUSA = 1;
    private final double IMPRECISAO = 0.3;          //Range de imprecisão do reconhecimento das notas, entre [0 0.5]
    private final int NUMERADOR = 4;                //Núm. de tempos no compasso musical (numerador da fração do compasso)
    private final int DENOMINADOR = 4;              //Fração dos tempos em relação a semibreve (denominador da fração do compasso)
    private final double LN_K = 0.057762265047;     //Log Neperiano para a razão k entre os semitons, (2^(1/12))=1.0594630943592952646
    private final double LN_2 = Math.log(2);        //2
    private final double LN_3 = Math.log(3);        //3
    private final double LN_10 = Math.log(10);
    private final double C5_HZ = 523.2511306012;    //C5 em Hz
    private final int C4_MID = 60;
    private final double MENOR_TEMPO = 0.0625;      //Menor tempo de composus (semifusa)
    private final int LENGHT = 256;                 //Comprimento dos frames de analise

    private int nota;               //nota a ser convertida para blocos em java

    //Parametros pré-ajustados
    private int MODELO = 0;
    private int XNOTA = 1;          //1 -> nota breve para o tempo; 0 -> nota longa para o tempo.
    private int XPAUSA = 2;         //2 -> nota breve para compassos; 1 -> nota longa para compassos (pausas auto-preenchimento); 3 -> nota longa para compassos (pausas reeschritas).
    private boolean COMPAUSA = XPAUSA>0;
    private int MP = 3;             //Menor tempo possivel para reescrever a uma pausa
    private int PAUSA = 5;          //Define o tamanho das janelas de análise
    private int LIMITE = 5;         //Delta do range de janeta para deicidir x(n)>max-range
    private boolean H_ARREDONDA = true;

    //Valores preservados caso for modelo 2
    private int p_XNOTA;
    private int p_XPAUSA;
    private int p_MP;
    private int p_PAUSA;
    private int p_LIMITE;
    private boolean p_H_ARREDONDA;
    //Verifica se foi calibrado
    private boolean CALIBRADO;

    private double MIN_DB=26; //Mínimo de dB para a música ser reconhecida
    private double PREV_MIN_DB=MIN_DB; //Último valor de dB medido
    private boolean dBcalculado=false; //Verifica se foi calculado, para recalcular ou não
    /**
     * 2^MP. With MP 3 this is 8, giving limitePausa 0.5 in ajusteCompasso.
     */
    private int MINIMAPAUSA = (int)Math.pow(2,MP); //menor pausa possível

    private static FrequencyProcess instance =null; //Create the singleton

    /**
     * Retorna o objeto do frequencyProcess
     */
    public static FrequencyProcess getInstance(){
        if (instance ==null){
                 instance = new FrequencyProcess();
        }

        return instance;
    }


    /**
     * Construtor.
     *
     */
    protected FrequencyProcess(){
    }

    /**
     * Define MODELO para o aplicativo que será executado
     *
     * @param modelo - Número do modelo desejado
     */
    public void setModelo(int modelo) {
        MODELO = modelo;
    }

    /**
     * Define LIMITE para o aplicativo que será executado
     */
    public void setLimite(int limite) {
        p_LIMITE = limite;
    }

    /**
     * Define PAUSA para o aplicativo que será executado
     */
    public void setPausa(int pausa) {
        p_PAUSA = pausa;
    }

    /**
     * Define XNOTA para o aplicativo que será executado
     */
    public void setXnota(int xnota) {
        p_XNOTA = xnota;
    }

    /**
     * Define XPAUSA para o aplicativo que será executado
     */
    public void setXpausa(int xpausa) {
        // COMPAUSA changes at once, but loadModel recomputes it from the active XPAUSA.
        if (xpausa==0) COMPAUSA=false;
        else COMPAUSA = true;
        p_XPAUSA = xpausa;
    }

    /**
     * Define MP para o aplicativo que será executado
     */
    public void setMP(int mp) {
        p_MP = mp;
        // MINIMAPAUSA changes at once, but loadModel recomputes it from the active MP.
        MINIMAPAUSA = (int) Math.pow(2, mp);
    }

    /**
     * Define H_ARREDONDA para o aplicativo que será executado
     */
    public void setArredondamento(boolean ar) {
        p_H_ARREDONDA = ar;
    }

    /**
     * Define o valor mínimo de acionamento em dB
     */
    public void setdB(double newdB) {
        MIN_DB = newdB;
    }


    /**
     * Retorna MODELO para o aplicativo que será executado
     */
    public int getModelo() {
        return MODELO;
    }

    /**
     * Retorna LIMITE para o aplicativo que será executado
     */
    public int getLimite() {
        return LIMITE;
    }

    /**
     * Retorna PAUSA para o aplicativo que será executado
     */
    public int getPausa() {
        return PAUSA;
    }

    /**
     * Retorna XNOTA para o aplicativo que será executado
     */
    public int getXnota() {
        return XNOTA;
    }

    /**
     * Retorna XPAUSA para o aplicativo que será executado
     */
    public int getXpausa() {
        return XPAUSA;
    }

    /**
     * Retorna MP para o aplicativo que será executado
     */
    public int getMP() {
        return MP;
    }

    /**
     * Retorna H_ARREDONDA para o aplicativo que será executado
     */
    public boolean getArredondamento() {
        return H_ARREDONDA;
    }

    /**
     * Retorna o valor atual em dB
     */
    public double getdB() {
        return MIN_DB;
    }

    /**
     * Retorna o valor anterior em dB
     */
    public double getPrevdB() {
        // Reading this clears the ready flag that dBpronto reports.
        dBcalculado=false;
        return PREV_MIN_DB;
    }

    /**
     * Retorna a consição da calibração
     */
    public boolean getCalibrado() {
        return CALIBRADO;
    }

    /**
     * Define a condição da calibração
     *
     * @param calib - condição da calibração
     */
    public void setCalibrado( boolean calib) {
        CALIBRADO = calib;
    }

    public boolean dBpronto(){
        return dBcalculado;
    }

     /**
     * Retorna o numero da nota
     */
    public int getNota() {
        return nota;
    }

     /**
     * Define o numero da nota
     *
     * @param n - número da nota a ser trinscrita
     */
    public void setNota(int n) {
        nota = n;
    }

     /**
     * Guarda o vetor 's' em um arquivo do octave/matlab com o nome 'nome' e o tamanho 'size'
     *
     * @param nome - nome do arquivo
     * @param size - tamanho da matriz
     * @param s - Matriz de dados
     */
    public void head(String nome, int size, int s[]) {
        try {

            OutputStream fout = new FileOutputStream(nome);
            PrintStream out = new PrintStream(fout);

            out.println("# Created by EdiTom");
                            
            out.println("# name: " + nome.substring(nome.lastIndexOf("/") + 1, nome.length()));
            out.println("# type: matrix");
            out.println("# rows: " + size);
            out.println("# columns: 1");

            for (int i = 0; i < size; i++) {
                out.println(s[i]);
            }

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }


     /**
     * Guarda o vetor 's' do tipo float em um arquivo do octave/matlab com o nome 'nome' e o tamanho 'size'
     *
     * @param nome - nome do arquivo
     * @param size - tamanho da matriz
     * @param s - Matriz de dados
     */
    public void head(String nome, int size, float s[]) {
        try {

            OutputStream fout = new FileOutputStream(nome);
            PrintStream out = new PrintStream(fout);

            out.println("# Created by EasyPlay");
                            
            out.println("# name: " + nome.substring(nome.lastIndexOf("/") + 1, nome.length()));
            out.println("# type: matrix");
            out.println("# rows: " + size);
            out.println("# columns: 1");

            for (int i = 0; i < size; i++) {
                out.println(s[i]);
            }

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }

    /**
     * Reconhece notas a partir um sinal
     *
     * @param entrada - byte[] do sinal
     * @param bpm - Tempo em BPM
     * @return eplFile -  Arquivo Epl da música reconhecida
     */
    public byte[] reconhece(byte entrada[], int sampleSize, int bpm) {
        byte[] eplFile = null;
        try {

            int pronuncia[] = new int[sampleSize / 2];
            float padraoC5Hz = 0;                           //Frequencia padrão a ser reconhecida
            
            pronuncia = copyBuff(entrada, sampleSize/2);    //Converte o sinal tipo byte para tipo int
            padraoC5Hz = (float)C5_HZ;                      //Frequencia padrão
            eplFile = formant(pronuncia, padraoC5Hz, (int) (sampleSize/2), bpm);   //Analisa o sinal

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

        return eplFile;
    }



    /**
     * Mapeia as notas
     */
    private int getNotes(float padrao, float hz, int imprecisao[]){
        try{
            double tmp=0;
            double tmp1=0;
            float desvio=0;

            // Distância em semitons entre a frequência e a frequência padrão
            tmp = (Math.log(hz / padrao)) / LN_K;
            tmp1 = (double) Math.floor(tmp);
            desvio = (float) (tmp - tmp1);

            // desvio is the fractional part. Between IMPRECISAO and 0.5 the note is rounded down
            // although it lies near the upper semitone (+1). Between 0.5 and 1 - IMPRECISAO it is
            // rounded up (-1). Exactly 0.5, or any value outside those bands, leaves imprecisao[0]
            // untouched, so the caller must clear it before each call.
            if (desvio > IMPRECISAO && desvio < 0.5) {
                imprecisao[0] = 1;
            }
            if (desvio > 0.5 && desvio < (1- IMPRECISAO)) {
                imprecisao[0] = -1;
            }
            // rint rounds ties to even. hz = 0 makes the log -Infinity and the int cast gives
            // Integer.MIN_VALUE. A negative hz, such as pitch's -1, gives NaN and a cast of 0.
            return (int) Math.rint(tmp);
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return 0;
    }


    /**
      * Trunca o valor de tempo para a menor nota possivel
      * @param seg - tempo em segundos
      * @return - menor possibilidade
    */
    private float trunca(float seg) {
        try {

            // Nearest multiple of 1/16, with ties to even: 0.2 -> 3.2 -> 3 -> 0.1875.
            seg = (float) (MENOR_TEMPO * Math.rint(seg / MENOR_TEMPO));
            return seg;
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

        return 0;
    }

    private double variancia(float speech[],int size){
        double sumX = 0;
        double sumX2 = 0;
        try{
            for (int i=0; i < size; i++) {
                sumX += speech[i];
                sumX2 += speech[i] * speech[i];
            }
            // Sample variance with n - 1 in the denominator. size 1 divides by zero and yields
            // NaN, not an exception.
            return (sumX2 - (sumX * sumX) / size) / (size - 1);

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return 0;
    }


    /**
      * Remove o silêncio inicial e final
      *
      * @param music - Matriz de estruturas musicais
      * @param speech - Matriz com o sinal
      * @param n - número de notas
      * @param sec - numero de amostras
      *
    */
    private int endPoint(Notes music[], float[] speech, int n[], int sec, int pausa, int lim){
        try{

            int n_samples, fSize;
            n_samples = sec;
            // Frame length in samples: pausa 5 gives 100 and pausa 4 gives 92. Samples after the
            // last whole frame are not examined.
            fSize=8 * pausa + 60;

            double nFrames= Math.floor(n_samples/fSize);
            double var=0;
            float engy[]= new float[(int)nFrames];
            int ind[]= new int[(int)nFrames];
            float max_mx=0;
            float newLim=lim;
            float min_mx=Float.MAX_VALUE;
            int begin_verdadeiro=-1 ;
            int notaBreve=0;
            
            double maxVar=1;
            double minVar=1;
            double dB=0;

            int i, j, max_j;
            double log10;

            // A zero window would keep only frames equal to the maximum, so 0.5 dB is used
            // instead.
            if (newLim==0) newLim=.5f;
            var = Math.log(variancia(speech, n_samples))/LN_10;
            var *=10;

            for (i =0; i < nFrames; i++) {
                float aux[] = new float[fSize];
                System.arraycopy(speech, i*fSize, aux, 0, fSize);
                // 10*log10 of the 2-norm, not of its square. An all-zero frame gives -Infinity,
                // which becomes the minimum.
                log10 = (Math.log(norm_float(aux,fSize))/LN_10);
                engy[i] = (float) (10*log10);
                if (engy[i]>max_mx) {
                    max_mx=engy[i];
                    maxVar=variancia(aux, fSize);
                }
                if (engy[i]<min_mx) {
                    min_mx=engy[i];
                    minVar=variancia(aux, fSize);
                }
            }
            
            // The spread is a variance ratio in dB between the loudest and quietest frames; for
            // example, a ratio of 1000:1 gives 30 dB.
            dB=Math.log(maxVar/minVar)/LN_10;
            dB*=10;
            if (dB < MIN_DB) {
                PREV_MIN_DB=dB;
                dBcalculado=true;
                return -1;
            }            
            PREV_MIN_DB=dB;
            dBcalculado=true;

            j=0;
            for (i=0; i < nFrames; i++) {
                // Frames within newLim dB of the loudest are kept; for example, a peak of 60 and
                // lim 5 keep frames above 55. ind stays ascending.
                if (engy[i]>max_mx-newLim) {
                    ind[j] = i;
                    j+=1;
                }
            }

            max_j=j;
            j=0;
            boolean flag=true;

            // Neighbouring kept frames (gap <= 1) form a run that starts at the first sample of
            // its first frame. A gap closes the run, with the end set to the first sample of its
            // last frame. A lone frame is counted in notaBreve and makes no note. The final index
            // always takes the closing branch, so the last kept frame never falls inside a note.
            // Fewer than two kept frames give no notes.
            for (i=1; i < max_j; i++) {            
                if ( ((ind[i] - ind[i - 1]) <= 1) && (i!=max_j-1)) {
                    if (flag==true) {
                        begin_verdadeiro=ind[i-1]*fSize;
                        flag = false;
                    }
                }else{
                    if (flag==true) {
                        if (i==max_j-1){
                            if (j>0) music[j-1].setSamplePause(0);
                        }
                        notaBreve+=1;
                    }else{
                        music[j]=new Notes();
                        music[j].setInterval(begin_verdadeiro, ind[i-1]*fSize);
                        // The pause after a note is the gap in samples to the start of the next
                        // note. The last note's pause is 0.
                        if (j>0) music[j-1].setSamplePause((int)(music[j].getBegin() - music[j-1].getEnd()));
                        if (i==max_j-1)
                            music[j].setSamplePause(0);

                        j+=1;
                        flag=true;
                    }
                }
            }
            n[0]=j;

        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

        return 0;
    }

    /**
    * Calcula a norma-2 da matriz win
    *
    * @param win - Matriz com o sinal
    * @param fSize - tamanho da matriz
    */
    private double norm_float(float win[], int fSize)
    {
        try{
            float tmp = 0.0f;

            for(int i = 0;i < fSize;i++)
                    tmp += win[i]*win[i];

            return Math.sqrt(tmp);

        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

        return 0;

    }
 
     /**
     * Testa alguma coisa
     *
     * @param a - Valores quaisquer
     */
    private void teste(float a[]){
        try {
            for (int i=0; i < a.length; i++) {
                a[i] = a[i]+1;
            }
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }

    /**
     * Apenas para teste!!!
     *
     * @param args - argumentos
     */
    public static void main(String[] args) {
        try {
            float a[] ={2.5f, 2.8f, 34.6f, 5.8f, 3.1f, 123.5f, 567.32f, 1012, 8.9f};
            double g[] = new double[a.length];
            int p=8;
            
            FrequencyProcess fq = FrequencyProcess.getInstance();

            fq.lpc(a, g, a, p, p);

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }


     /**
     * Calcula a função de autocorrelação
     *
     * @param r - Saida com a autocorrelação
     * @param x - Sinal de entrada
     * @param p - Ordem
     * @param n - Numero de amostras
     */
    private void autoc(float r[], float x[], int p, int n) {
        try{
            for (int k = 0; k <= p; k++) {
                    r[k] = 0;

                    for (int j = k; j < n; j++)
                            r[k] = r[k] + (x[j] * x[j - k]);
                }
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }

     /**
     * Calcula LPC
     *
     * @param a - Saida com os LPC
     * @param g - Saida com os erros iniciais
     * @param x - Sinal de entrada
     * @param p - Ordem do LPC
     * @param n - Numero de amostras
     */
    private void lpc(float a[], double g[], float x[], int p, int n){
        // Levinson-Durbin recursion. reflect receives the autocorrelation r[0..p], not reflection
        // coefficients. Column i of alpha holds the order i+1 predictor and e[i+1] its prediction
        // error. The output is A(z) = 1 + sum a[j] z^-j, the form pitch evaluates. a needs p + 1
        // entries and g at least p + 1.
        try{
            float e[] = new float[p + 1],
            reflect[] = new float[p + 1];
            float alpha[][] = new float[p][p];
            float sumaR = 0.0f, ki = 0.0f;

            for (int i = 0; i < p; i++) {
                e[i] = 0.0f;

                for (int j = 0; j < p; j++)
                    alpha[i][j] = 0.0f;
            } // endfor

            e[p] = 0.0f;

            autoc(reflect, x, p, n); // get autocorrelation

            for (int i = 0; i < p + 1; i++)
                g[i] = e[i];

            e[0] = reflect[0];

             // Durbin-Levinson Algorithm
            for (int i = 0; i < p; i++) {
                if (i > 0) {
                    sumaR = 0;
                    for (int j = 0; j <= i - 1; j++)
                        sumaR += alpha[j][i - 1] * reflect[i - j];
                } // endif

                // When e[i] is 0 (an all-zero window gives r[0] = 0), float division yields NaN or
                // Infinity rather than an exception, and that value spreads into every
                // coefficient.
                ki = -(reflect[i + 1] + sumaR) / e[i];

                Math.abs(ki);

                alpha[i][i] = ki;

                if (i > 0) {
                    for (int j = 0; j <= i - 1; j++)
                        alpha[j][i] = alpha[j][i - 1] + ki * alpha[i - j - 1][i - 1];
                } // endif

                // The error shrinks by (1 - ki^2) per order, so it stays non-negative only while
                // |ki| <= 1.
                e[i + 1] = (1 - ki * ki) * e[i];

            } // endfor

            a[0] = 1.0f;

            for (int j = 0; j < p; j++)
                a[j + 1] = alpha[j][p - 1];
            
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }

     /**
     * Detecta a altura da frequencia fundamental por meio dos LPC
     *
     * @param coef - uma matriz com os coeficiente
     * @param min - menor frequencia pesquisada
     * @param max - maior frequencia pesquisada
     * @param m - ordem dos coeficientes
     */
    private int pitch(float coef[], int min, int max, int m) {
        // Returns the frequency in Hz, within [min, max), where the LPC envelope 1/|A| peaks, or
        // -1 when min >= max. coef[0] is not read and the constant term is taken as 1, so coef
        // needs m + 1 entries.
        try{
            float re, im, resultado, cosOmega, senOmega, temp, wr, wi, maxSpec = -1;
            int hzMaxSpec = -1, i, j;
            double omega;

            i = min;
            while (i < max) {
                // Omega = pi*i/max. With max at 4000 and samples taken at SAMPLE_RATE 8000, i is
                // the frequency in Hz, scanned in 1 Hz steps up to the Nyquist limit. Example: i =
                // 500 gives omega = pi/8.
                omega = (i*Math.PI)/max;
                cosOmega = (float)Math.cos(omega);
                senOmega = (float)Math.sin(omega);
                wr = 1;
                re = 1;
                wi = 0;
                im = 0;

                // (wr, wi) is rotated by omega on each step, so it holds cos(j*omega),
                // sin(j*omega). This sums A(e^{+jw}), the conjugate of A(e^{-jw}); with real
                // coefficients the magnitude is the same.
                for(j = 1; j <= m; j++) {
                    temp = wr;
                    wr = wr*cosOmega - wi*senOmega;
                    wi = wi*cosOmega + temp*senOmega;
                    re += coef[j]*wr;
                    im += coef[j]*wi;
                }

                // A zero of A on the unit circle makes this Infinity, which then wins every later
                // comparison.
                resultado = (float) Math.sqrt(1 / (re*re + im*im));
                if (resultado > maxSpec) {
                    maxSpec = resultado;
                    hzMaxSpec = i;
                }

                i += 1;
            }

            return hzMaxSpec;
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        return 0;

    }


     /**
     * Arredonda as notas aproximando-as para uma escala entre SEMIFUSA a REDONDA
     *
     * @param time - tempo calculado em segundos, o mesmo BPM
     */
    private float ajusteTempoNota(double time) {
        // Condicionada a maior nota ser breve e a menor longa
        try{
            // Formulação com Logaritmo na base 2. Análise fisica do compasso musical
            int i;
            // Up to 4, snaps to the nearest power of two in the log domain: 0.3 -> log2(4.8) =
            // 2.26 -> 0.25, and 3 -> log2(48) = 5.58 -> 4. Above 4, it takes the nearest whole
            // number, capped at 12. A time of 0 gives 0.
            if (time <= 4) {
                i = (int) Math.rint((Math.log(time / (float) MENOR_TEMPO)) / LN_2);

                return (float) (MENOR_TEMPO * Math.pow(2,i));
            }else if (time > 12) return 12;
                else return (float) Math.rint(time);
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
        
        return 0;
    }

     /**
     * Ajusta a estrutura musical ao compasso musical
     *
     * @param musica - Estrutura musical
     */
    private void ajusteCompasso(Notes musica[], int n_notas, int num, int den) {
        try {
            float tmpTimeMid;
            int nPausas = 0;
            double pausa = 0;
            double subPausa = 0;
            // Smallest kept pause: MP 3 gives 4/8 = 0.5 and MP 4 gives 0.25.
            double limitePausa = 4.0f / (float) MINIMAPAUSA;

            for (int nota = 0; nota < n_notas; nota++) {
                pausa = 0;
                for (int i = 0; i < musica[nota].getNumPauses(); i++) {
                    pausa += (double) musica[nota].getSubPause(i);
                }
                // Example with limitePausa 0.5: 1.3 becomes rint(2.6) * 0.5 = 1.5.
                pausa = (float) Math.rint(pausa / limitePausa) * limitePausa;

                //compara pausa com limitePausa, cortando as pausas menores.
                if (pausa >= limitePausa) {
                    if (H_ARREDONDA) {
                        tmpTimeMid = musica[nota].getTimeMid();
                        // A pause under half the note is dropped. Up to the note's length, it is
                        // dropped and the note doubled. Up to twice the note, it is halved and the
                        // note doubled. Anything longer is halved and the note set from
                        // ajusteTempoNota of the half.
                        if (pausa < tmpTimeMid / 2) {                   //PULA UMA NOVA COMPARAÇÃO, PAUSA < HALFTIME
                            pausa = 0;
                        } else if (pausa <= tmpTimeMid) {               //compara com semibreve (tempo da nota)
                            pausa = 0;
                            musica[nota].setTimeMid(tmpTimeMid * 2);
                        } else if (pausa <= tmpTimeMid * 2) {           //compara com BREVE
                            pausa = pausa / 2;
                            musica[nota].setTimeMid(tmpTimeMid * 2);
                        } else {                                        //se pausa>BREVE, condiciona ao compasso com o Log2
                            pausa = pausa / 2;
                            musica[nota].setTimeMid(ajusteTempoNota(pausa));
                        }                            
                    }    
    
                    //compara pausa com limitePausa, cortando as pausas menores.
                    if (pausa < limitePausa) {
                        pausa = 0;
                    }

                    // condiciona ao compasso
                    switch ((int) (pausa * 100)) {
                        case 375:
                            pausa = 4;
                            break;
                        case 575:
                            pausa = 6;
                            break;
                        case 675:
                            pausa = 7;
                            break;
                        default:
                            if (pausa > 7) pausa = (float)Math.rint(pausa);
                            if (pausa > 12) pausa = 12;
                    }

                    //calcula no Log_base_2 e subtrai ate que "pausa" se torne nula.
                    nPausas = 0;
                    musica[nota].zeraPausa();
                    while (pausa > 0) {
                        // Greedy split: each piece is the largest limitePausa * 2^k not above the
                        // remainder. Example with 0.5: 1.5 gives 1.0, then 0.5. Pieces are exact
                        // binary values, so a remainder that is a multiple of a piece ends at
                        // exactly 0.
                        subPausa = (double) (Math.floor(Math.log(pausa / limitePausa) / LN_2));
                        musica[nota].setNextSubPause((float) (limitePausa * Math.pow(2,subPausa)));
                        pausa = pausa - musica[nota].getSubPause(nPausas);
                        nPausas += 1;
                    }
                } else {
                    musica[nota].zeraPausa();
                }


                if (musica[nota].getTimeMid() < 0.25f) musica[nota].setTimeMid(0.25f);
            }


        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }

     /**
     * Convolui dois sinais h e x
     *
     * @param order - ordem do sinal h
     * @param h - Sinal a ser convolvido
     * @param length - comprimento do sinal
     * @param x - Sinal a ser convolvido
     * @param y - Saida
     */
    private void conv(int order, float h[], int length, int x[], float y[]){
        try{
            
            for (int n = 0; n < length; n++) {
                    y[n] = 0;
                    for (int m = Math.max(0, n - length + 1); m <= Math.min(n, order); m++)
                            y[n] += h[m] * x[n - m];
            }

        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    
    }

     /**
     * Copia um para outro byte[] na forma int[]
     *
     * @param buf2 - byte[] a ser copiado
     * @param len - Tamanho do buffer
     */
    private int[] copyBuff(byte buf2[], long len) {
        try{
            int q, p[] = new int[(int) len], j = 0, i = 0;
            while(len != 0) {
                // Little-endian signed 16-bit. The high byte keeps its sign through the shift and
                // the low byte is masked to 0..255. Example: bytes 0x34, 0x12 give 4660; bytes
                // 0x00, 0xFF give -256. buf2 must hold 2*len bytes. A shorter buffer throws, the
                // dialog is shown and null is returned.
                q = (buf2[i+1] << 8) | ((char) buf2[i] & 0xff);
                p[j] = q;
                i = i + 2;
                len -= 1;
                j += 1;
            }

            return p;
        }catch(Throwable tr){
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

        return null;

    }

     /**
     * Monta o arquivo EasyPlay
     *
     * @param musica - Estrutura com as informações musicais
     * @param numNotas - numero de notas
     * @param bpm - Tempo em BPM
     */
    private byte[] geraEpl(Notes musica[], int numNotas, int bpm) {
    try {

        CharArrayWriter partitura = new CharArrayWriter();
        String str_t = null, str_t2 = null;
        int size_part = 1000;

        // Cria o formato desejado
        DecimalFormatSymbols pointSymbols = new DecimalFormatSymbols();
        // Forces '.' so a locale using ',' cannot change the rythm text. At least one fraction
        // digit is kept, so 1 is written as 1.0.
        pointSymbols.setDecimalSeparator('.');
        DecimalFormat floatFormat = new DecimalFormat();
        floatFormat.setDecimalFormatSymbols(pointSymbols);
        floatFormat.setMinimumFractionDigits(1);



        str_t =  "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n";
        partitura.write(str_t, 0, str_t.length());
        str_t = "<score scale=\"7\" title=\"Título\" composer=\"Compositor\" defaultTime=\""+bpm+"\" numerator=\""+NUMERADOR+"\" denominator=\""+DENOMINADOR+"\">\n";

        partitura.write(str_t, 0, str_t.length());
        str_t = "\t<staff instrument=\"0\" channel=\"0\" clef=\"1\">\n";
        partitura.write(str_t, 0, str_t.length());
        str_t = "\t\t<measure initBar=\"0\" endBar=\"0\" clef=\"0\">\n";
        partitura.write(str_t, 0, str_t.length());

        int i;
        for (i = 0; i < numNotas; i++) {

            if (musica[i].getTimeMid() < 0.0625) {
                str_t = "\t\t\t<!--  Nota Muito Breve  -->";
                partitura.write(str_t, 0, str_t.length());
            }
            // Exact float comparisons work because the durations set elsewhere are 0.0625 times a
            // power of two, which is exact in binary. The maximum digits match each value; for
            // example, 0.0625 needs 4.
            if (musica[i].getTimeMid() == 0.0625) {
                floatFormat.setMaximumFractionDigits(4);
                str_t = "\t\t\t<note pitch=\"" + musica[i].getMidMap() + "\" rythm=\"" + floatFormat.format(musica[i].getTimeMid()) + "\"/>";
            }
            if (musica[i].getTimeMid() == 0.125) {
                floatFormat.setMaximumFractionDigits(3);
                str_t = "\t\t\t<note pitch=\"" + musica[i].getMidMap() + "\" rythm=\"" + floatFormat.format(musica[i].getTimeMid()) + "\"/>";
            }
            if (musica[i].getTimeMid() == 0.25) {
                floatFormat.setMaximumFractionDigits(2);
                str_t = "\t\t\t<note pitch=\"" + musica[i].getMidMap() + "\" rythm=\"" + floatFormat.format(musica[i].getTimeMid()) + "\"/>";
            }
            if (musica[i].getTimeMid() > 0.25) {
                floatFormat.setMaximumFractionDigits(1);
                str_t = "\t\t\t<note pitch=\"" + musica[i].getMidMap() + "\" rythm=\"" + floatFormat.format(musica[i].getTimeMid()) + "\"/>";
            }

            if (musica[i].getInaccuracy() > 0) {
                str_t2 = " <!--  \"" + musica[i].getInaccuracy() + "\"  -->\n";
                str_t = new StringBuffer(str_t).append(str_t2).toString();
            } else {
                str_t += "\n";
            }

            if (COMPAUSA) {
                for (int nPausa = 0; nPausa < musica[i].getNumPauses(); nPausa++) {
                    if (musica[i].getSubPause(nPausa) == 0.0625) {
                        floatFormat.setMaximumFractionDigits(4);
                        str_t2 = "\t\t\t<note pitch=\"-1\" rythm=\"" + musica[i].getSubPause(nPausa) + "\"/>\n";
                    }
                    if (musica[i].getSubPause(nPausa) == 0.125) {
                        floatFormat.setMaximumFractionDigits(3);
                        str_t2 = "\t\t\t<note pitch=\"-1\" rythm=\"" + musica[i].getSubPause(nPausa) + "\"/>\n";
                    }
                    if (musica[i].getSubPause(nPausa) == 0.25) {
                        floatFormat.setMaximumFractionDigits(2);
                        str_t2 = "\t\t\t<note pitch=\"-1\" rythm=\"" + musica[i].getSubPause(nPausa) + "\"/>\n";
                    }
                    if (musica[i].getSubPause(nPausa) > 0.25) {
                        floatFormat.setMaximumFractionDigits(1);
                        str_t2 = "\t\t\t<note pitch=\"-1\" rythm=\"" + musica[i].getSubPause(nPausa) + "\"/>\n";
                    }
                    if (str_t2 != null) {
                        str_t += str_t2;
                    }
                }

            }

            partitura.write(str_t, 0, str_t.length());
        }

        str_t = "\t\t</measure>\n\t</staff>\n</score>\n";
        partitura.write(str_t, 0, str_t.length());

        // Assemble the bytes into result
        char[] retornoChar = partitura.toCharArray();
        ByteArrayOutputStream retorno 	= new ByteArrayOutputStream();

        // write(int) keeps only the low 8 bits of each char. Characters up to U+00FF come out as
        // ISO-8859-1 bytes, matching the declared encoding; higher characters lose their upper
        // bits.
        for (i = 0; i < retornoChar.length; i++) {
            retorno.write(retornoChar[i]);
        }

        return retorno.toByteArray();
    } catch (Throwable tr) {
        new ErrorDialog(null, tr).setVisible(true);
        tr.printStackTrace();
        return null;
    }

}

     /**
     * Cria um arquivo epl
     *
     * @param epl - byte[] contendo as informações do arquivo epl
     */
    private void geraArquivoEpl(byte[] epl){
        try {

            OutputStream fout = new FileOutputStream( new String("c:/Easyplay/ouvido.tom"));
            PrintStream out = new PrintStream(fout);

            out.print(new String(epl));
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    
    }


     /**
     * Criptografa o com PBE
     *
     * @param epl - byte[] contendo as informações do arquivo epl
     */
    private void eplCryptWithPBE(byte[] epl){
        try {

        final String nome = new String("c:/Easyplay/ouvido-criptografado.tom");      
        FileIOSupport.getInstance().saveEletronicEar(nome, new ByteArrayInputStream(epl));

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }


     /**
     * Determina os formantes da voz
     *
     * @param speech - Matriz de amostras
     * @param padrao - Frequencia padrão
     * @param sampleSize - tamanho do buffer
     */
    private byte[] formant(int speech[], float padrao, int sampleSize, int bpm) {

        try {

            int n = sampleSize;
            int n_formants = 4;
            int lenght = 256;
            float r0 = 0;
            float r1 = 0;
            float mu[] = new float[2];
            float s_emp[] = new float[n];
            Notes musica[] = new Notes[MAX_NOTES];
            int n_notas[] = new int[1];
            float a[] = new float[LPC_ORD + 1];
            double g[] = new double[LPC_ORD + 1];
            Complex r[] = new Complex[LPC_ORD];
            Complex c[] = new Complex[LPC_ORD + 1];
            double formants[] = new double[n_formants];
            double aux_bw[] = new double[n_formants];
            float spectrum[] = new float[N_SPEC];
            float F1 = -1, F2 = -1;
            int F3 = -1;
            double omega = 0;
            int maxHz = 4000;
            float spec[] = new float[maxHz];
            int imprecisao[] = new int[1], nPausa, tNota = 0;
            n_notas[0] = 0;
            imprecisao[0] = 0;
            byte[] epl = null;
            double myLn = LN_2;
            double xTempo;
            double ajusteTempo;
            float mtbpm = (float) MENOR_TEMPO;
            float breve, sBreve, longo;
            float nSeg, pSeg;
            double ajusteMeio;
            float[] aux = new float[lenght];

            // Applies the chosen model before any parameter is read.
            loadModel(MODELO);
            
            //Calibra o minimo valor de dB aceitavel 
            MIN_DB = new Double(ContextMediator.getInstance().getValuedB());
            if (MIN_DB == 0) MIN_DB = 25;

            // r0 and r1 are the mean lag-0 and lag-1 autocorrelation. mu = {1, -r1/r0} makes conv
            // a first-order pre-emphasis, y[n] = x[n] - (r1/r0)*x[n-1]. The int products fit,
            // since a 16-bit sample squared is at most 2^30. All-zero input makes r0 zero and
            // mu[1] NaN.
            for (int j = 0; j < (int) n; j++) {
                r0 += speech[j] * speech[j];
                if (j != 0)
                    r1 += speech[j] * speech[j - 1];
            } 
            r0 = r0 / (int) n;
            r1 = r1 / (int) (n - 1);
            mu[0] = 1;
            mu[1] = -r1 / r0;

            conv(1, mu, n, speech, s_emp);// FIR Filter

            // Efetua 'End Point Detection'(EPD),  subdivide o sinal nas notas
            endPoint(musica, s_emp, n_notas, n, PAUSA, LIMITE);

            // endPoint has already run, so the dB measurement is refreshed. This path returns an
            // empty score at 120 without clearing dBcalculado.
            if (bpm==0){
                n_notas[0]=0;
                epl = geraEpl(musica, n_notas[0], 120);
                return epl;
            }

            // These start at n, which is larger than any interval or pause in samples, so the
            // first note replaces them.
            breve = n;
            sBreve = n;
            longo = 0;

            for (int nota = 0; nota < n_notas[0]; nota++) {
                setNota(nota);
                // A 256-sample window centred on the note. Near either end of s_emp the window
                // is shifted to lie wholly inside it.
                ajusteMeio =  (Math.rint( (musica[nota].getBegin() + musica[nota].getEnd()) / 2) - (lenght / 2));                

                ajusteMeio = Math.max(0, Math.min(ajusteMeio, n - lenght));
                System.arraycopy(s_emp, (int) (ajusteMeio), aux, 0, lenght);

                lpc(a, g, aux, LPC_ORD, lenght);


                F3 = pitch(a, HZ_MINIMA, maxHz, 8);
                musica[nota].setHz(F3);

                imprecisao[0] = 0;
                int midNota = 60 + getNotes(padrao, musica[nota].getHz(), imprecisao); //Pega a nota mapeada
                musica[nota].setMidMap(midNota);
                musica[nota].setInaccuracy(imprecisao[0]);

                if (musica[nota].getInterval() < breve)
                    breve = musica[nota].getInterval();

                if (musica[nota].getInterval() > longo)
                    longo = musica[nota].getInterval();

                if (musica[nota].getSamplePause() < sBreve)
                    sBreve = musica[nota].getSamplePause();

            }

            breve = breve * (bpm / (float) 60);
            longo = longo * (bpm / (float) 60);
            sBreve = sBreve * (bpm / (float) 60);

            // Octaves between the longest and shortest note, plus one: longo = 8 * breve gives 4.
            // Above 5, the note and auto-fill pause exponents use log base 3.
            xTempo = Math.rint(Math.log(longo / breve) / LN_2) + 1;

            if (xTempo > 5)
                myLn = LN_3;

            // Shifts the shortest note's exponent. xTempo 4 gives 4 - 1 = 3, so the shortest note
            // maps to 0.0625 * 2^2 = 0.25.
            if (XNOTA == 0)
                ajusteTempo = 4 - Math.floor((xTempo - 1) / 2);
            else
                ajusteTempo = 0;





            for (int nota = 0; nota < n_notas[0]; nota++) {

                nSeg = musica[nota].getInterval() * bpm / 60L;
                pSeg = musica[nota].getSamplePause() * bpm / 60;

                switch (XNOTA) {
                    case 0: // tempo da nota mapeado normalizando à intervalos da rede do compasso musical
                        // Capped at 7, so the longest value is 0.0625 * 64 = 4.
                        tNota = (int) (Math.rint(Math.log(nSeg / breve) / myLn) + ajusteTempo);
                        if (tNota > 7)
                            tNota = 7;
                        musica[nota].setTimeMid((float) (MENOR_TEMPO * Math.pow(2,tNota - 1)));
                        break;
                    case 1: // tempo original da nota. Extrapola o compasso musical.
                        nSeg /= 8192;
                        // The result, 0.0625 * 2^(tNota-1), is about twice nSeg rounded to a power
                        // of two: nSeg 0.25 gives tNota 4 and 0.5. This case has no cap.
                        tNota = (int) (Math.rint((Math.log(nSeg / mtbpm)) / LN_2) + 2);
                        musica[nota].setTimeMid((float) (MENOR_TEMPO * Math.pow(2,tNota - 1)));
                        break;
                }


                nPausa=0;

                switch (XPAUSA) {
                    case 1://pausas por auto-preenchimento
                        // Pauses are measured against breve, the shortest note, not against
                        // sBreve.
                        tNota = (int) (Math.rint((Math.log(pSeg / breve) / myLn)) + ajusteTempo);//condiz com o compasso musical, normalizando à intervalos da rede do compasso musical
                        break;
                    case 2://pausas originais, extrapola compasso
                        pSeg /= 8192;
                        tNota = (int) Math.rint((Math.log(pSeg / mtbpm)) / LN_2);
                        break;
                    case 3://pausas reescritas
                        // trunca makes pSeg a multiple of 0.0625, so the greedy split ends at
                        // exactly 0 or when the note's sub-pause capacity is reached.
                        pSeg=trunca(pSeg/8192);
                        while (pSeg >=mtbpm){ //menor pausa pre-estabelecida é a semifusa
                            tNota = (int) Math.floor(Math.log(pSeg / mtbpm) / LN_2);
                            musica[nota].setNextSubPause((float) (MENOR_TEMPO * Math.pow(2,tNota)));
                            pSeg -= musica[nota].getSubPause(nPausa);
                            nPausa +=1;
                            if (nPausa==musica[nota].getMaxSubPause()) pSeg = 0;
                        }
                        break;
                }

                
                
                // The single-pause modes store one value, capped like notes, and the last note
                // keeps none. Pauses are still stored with XPAUSA 0, but geraEpl writes them only
                // when COMPAUSA is true.
                if (XPAUSA != 3) {
                    musica[nota].zeraPausa();
                    if (tNota > 7) tNota = 7;
                    musica[nota].setNextSubPause( (float) (MENOR_TEMPO * Math.pow(2,tNota - 1)));
                    if (nota==n_notas[0]-1){
                        musica[nota].zeraPausa();
                    }
                }

            }

            // Runs after the pauses are set, since it rereads and rewrites them.
            ajusteCompasso(musica, n_notas[0], NUMERADOR, DENOMINADOR);

            epl = geraEpl(musica, n_notas[0], bpm);

            if (epl != null) {
              int i = n_notas[0];

            }


            // Clears the ready flag so a later measurement is seen as new.
            dBcalculado = false;//reseta o dB calculado
            return epl;

        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

        return null;
    }

    public void loadModel() {
        try {
            loadModel(MODELO);
        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }
    }


    /**
    * Define os generos de composição
    *
    * @param newModel - gênero/modelo a ser usado
    */
    private void loadModel(int newModel) {
        try {

            switch (newModel) {
                case 0://POP_SONGS
                    LIMITE = 5;//ALTERAR
                    PAUSA = 5;//ALTERAR
                    XNOTA = 0;
                    MP = 3;
                    XPAUSA = 1;
                    H_ARREDONDA = true;
                    break;
                case 1://ANIME
                    LIMITE = 4;//ALTERAR
                    PAUSA = 4;//ALTERAR
                    XNOTA = 1;
                    MP = 4;
                    XPAUSA = 2;
                    H_ARREDONDA = true;
                    break;
                case 2://DEFINIDO
                    LIMITE = p_LIMITE;//ALTERAR
                    PAUSA = p_PAUSA;//ALTERAR
                    XNOTA = p_XNOTA;
                    MP = p_MP;
                    XPAUSA = p_XPAUSA;
                    H_ARREDONDA = p_H_ARREDONDA;
                    break;
            }
            COMPAUSA = XPAUSA>0;
            MINIMAPAUSA = (int) Math.pow(2, MP);


        } catch (Throwable tr) {
            new ErrorDialog(null, tr).setVisible(true);
            tr.printStackTrace();
        }

    }

}
