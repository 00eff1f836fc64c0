package eteg.easyplay.data;

import eteg.easyplay.util.Address;

/**
  * Interface que define os metodos que uma classe deve ter para 
  * ser considerada uma classe Noteable. Algumas classes que podem
  * implementar essa interface são: Note, Silence e Chord.
 */
public interface Noteable extends Cloneable {
    /**
      * nota minima nao silenciosa na pauta
     */
    final static double MIN_LENGTH = 0;
    /**
      * nota de tamanho maximo
    */
    final static double MAX_LENGTH = 4;
    
    /**
      * Obter a nota musical
      * @return a nota musical
     */
    public int getPitch();
    
    /**
      * Este metodo deve retornar true se a nota for um acorde ou ligadura do tipo triplet
      * @return True se for triplet e false caso contrario
     */ 
    public boolean isTriplet();
    
    /**
      * Define a nota musical
      * @param pitch a nota nova
     */
    public void setPitch(int pitch);
    
    /**
      * Define uma das notas do acorde
      * @param pitch nota a ser inserida
      * @param position posicao na qual ficara a nova nota
     */
    public void setOnePitch(int pitch, int position);
    
    /**
      * Obter a nota mais alta
      * @return a nota mais alta
     */
    public int getPitchMax();
    
    /**
      * Obter a nota mais baixa
      * @return a nota mais baixa
     */
    public int getPitchMin();
    
    /**
      * Obter o tamanho da nota musical
      * @return o tamanho da nota musical
     */
    public double getLength();
    
   /**
     * Define o tamanho da nota
     * @param length new length
    */
    public void setLength(double length);
    
   /**
     * Get the ligature start address
     * @return the address of the first pitch of a ligature
    */
    public Address getLigatureStart();
    
     /**
     * Set the ligature start address
     * @param ligStart the address of the first pitch of a ligature
    */
    public void setLigatureStart(Address ligStart);
    
   /**
     * Obter o endereco de ligacao final
     * @return o endereco da ultima nota de uma ligadura
    */
    public Address getLigatureEnd();
    
     /**
     * Define o endereco final para a ligacao
     * @param ligEnd a nota final da ligadura
    */
    public void setLigatureEnd(Address ligEnd);
    
    /**
      * Verifica se uma nota possui ligadura na partitura
      * @return true se a nota possui ligadura na partitura
     */
    public boolean hasLigatureStart();
    
    /**
      * Verifica se a nota possui ligadura final
      * @return true se a nota possui ligadura final
     */
    public boolean hasLigatureEnd();
    
    /**
      * Apaga as referencias da ligadura da nota
     */
    public void deleteLigatureStart();
    
    /**
      * Apaga a ligadura final da nota
     */
    public void deleteLigatureEnd();
    
    /**
      * Obter o tempo inicial de cada nota
      * @return tempo inicial de cada nota 
     */
    public long getInitialTime();
    
    /**
      * Define o tempo inicial de cada nota
      * @param initialTime novo tempo inicial da nota
     */
    public void setInitialTime(long initialTime);
    
    /**
      * Obter o tempo final de cada nota
      * @return tempo final de cada nota
     */
    public long getFinalTime();
    
    /**
      * Define o tempo final de cada nota
      * @param finalTime novo tempo final de cada nota
     */
    public void setFinalTime(long finalTime);
    
    /**
      * Obter o tick que foi executado
      * @return o tick que foi executado
     */
    public long getTick();
    
    /**
      * Obter o original tick
      * @return o original tick
     */
    public long getOriginalTick();
    
    /**
      * Obter o original final tick
      * @return o original final tick
     */
    public long getOriginalFinalTick();
    
    /**
      * Define o tick que a nota foi executado
      * @param tick tick em que a nota sera executada
     */
    public void setTick(long tick);
    
    /**
      * Obter a velocidade na qual a nota deve ser executada 
      * @return a velocidade na qual a nota deve ser executada 
     */
    public int getVelocity();
    
    /**
      * Define a velocidade na qual o usuario vai escutar a nota
      * @param velocity nova velocidade da nota
     */ 
    public void setVelocity(int velocity);
    
     /**
      * Obtem a articulacao na qual a nota deve ser tocada 
      * @return a articulacao da nota
     */
    public int getArticulation();
    
    /**
      * Define a articulacao com que a nota deve ser tocada
      * @param articulation nova articulacao da nota
     */
    public void setArticulation(int articulation);
    
    /**
      * Obter acidente-de-execucao da nota musical, deve
      * ser um valor dado por Accident.accidente
      * @return o acidente-de-execucao da nota musical
     */
    public int getRealAccident();
    
    /**
      * Define acidente-de-execucao que deve ser um valor dado por Accident.accidente
      * @param accident novo acidente-de-execucao 
     */
    public void setRealAccident(int accident);
    
    /**
      * Obter acidente-de-pauta da nota musical, deve ser um valor dado por Accident.accidente
      * @return acidente-de-pauta da nota musical
     */
    public int getVisualAccident();
    
    /**
      * Define acidente-de-pauta, deve ser um valor dado por Accident.accidente
      * @param accident novo acidente-de-pauta
     */
    public void setVisualAccident(int accident);

    /**
      * Cria uma nota clone da atual
     */
    public Object clone();
    
    /**
      * Converte o objeto em uma string
     */
    public String toString();
    
    /**
      * Aumenta a nota por semitom
      * @param pitch quantos semitons para aumentar a nota
     */
    public void increasePitchAll(int pitch);
    
    /**
      * Aumenta o tom de cada semitom
      * @param position nota da qual sera aumentado o tom
      * @param pitch semitom que a nota aumentara 
      * @return a nota que aumentou
     */
    public int increasePitch(int position, int pitch);
    
    /**
      * Aumenta o rítmo em um determinado valor 
     */
    public void increaseLength();
    
    /**
      * Diminui o rítmo em um determinado valor 
     */
    public void decreaseLength();
    
    /**
      * Converte a nota para uma nota comum
     */
    public void convertToNormalNote();
    
    /**
      * Obter todas as notas do acorde 
      * @return esta nota ou notas do mesmo acorde em um vetor de ints de acordo com o padrao MIDI.
     */
    public int[] getPitchArray();
    
    /**
      * Obter todos os acides-visuais presentes em esta nota ou notas do mesmo acorde em um vetor de ints de acordo com o padrao MIDI.
      * @return um vetor dos acidentes-visuais
     */
    public int[] getVisualAccidentArray();
    
    /**
      * Obter todos os acidentes-de-execucao presentes em esta nota ou notas do mesmo acorde em um vetor de ints de acordo com o padrao MIDI.
      * @return um vetor de acidentes-de-execucao
     */
    public int[] getRealAccidentArray();
    
    /**
      * Deleta a nota de acordo com a posicao
      * @param position posicao da nota a ser deletada 
     */
    public void delete(int position);
    
    /**
      * Obtem a letra da musica sem conter espacos
      * @return lyrics
     */
    public String getLyrics();
    
    /**
      * Obtem a letra da musica 
      * @return lyrics
     */
    public String getLyricsFormatted();
    
    /**
      *define a letra da musica
      * @param lyrics Letra da musica
     */
    public void setLyrics(String lyrics);
    
    /**
      * Obtem a cifra de execucao
      * @return A cifra de execucao
     */
    public String getRealCypher();
    
     /**
      * Define a cifra de execucao
      * @param cifra a nova cifra de execucao
     */
    public void setRealCypher(String cifra);
    
    /**
      * Obtem a cifra de visualizacao
      * @return A cifra de visualizacao
     */
    public String getVisualCypher();
    
    /**
      * Define a cifra de visualizacao
      * @param cifra a nova cifra de visualizacao
     */
    public void setVisualCypher(String cifra);
    
}
