package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.ToolkitImagesScore;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerListModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Este painel permite a seleção da marcação de compassos. Ele consiste em um
 * painel com 10 botões; os nove primeiros equivalem às marcações mais freqüentes.
 * O décimo botão habilita os dois spinners, cuja combinação permite escolher
 * outra marcação de compassos.
 * 
 * Para isso os métodos que manipulam compassos da classe BaseFacade são usados.
 * 
 */
public class BeatPanel extends JPanel {
    private JToggleButton button2_2;
    private JToggleButton button2_4;
    private JToggleButton button3_4;
    private JToggleButton button4_4;
    private JToggleButton button6_4;
    private JToggleButton button3_8;
    private JToggleButton button6_8;
    private JToggleButton button9_8;
    private JToggleButton button12_8;
    private JToggleButton buttonChoose;
    private ButtonGroup beats;
    
    private JSpinner numSpinner;
    private JSpinner denSpinner;
    private int indexNum, indexDen;
    int oldNum, oldDen;
    
    boolean todo = false;
    boolean listener = false;
    
    private int maxMeasures = 3;
    private int indexMeasure;
    private JSpinner measureSpinner;
    private JSpinner measureEndSpinner;
    private MeasureSpinnerListener measureSListener;
    private BeatPanel instance;
    
    private JRadioButton toFinalButton;
    private JRadioButton toChooseButton;
    
    private ButtonGroup faixaGroup;
    String[] nums = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "12", "16", "32", "64"};
    String[] dens = {"2", "4", "8", "16", "32", "64"};
    
    /**
     * Construtor padrão; mostra o painel para escolher a marcação de compassos.
     * 
     * @param beatSelected defini o comportamento do construtor. Caso <code>true</code>
     * acarreta na omisão do painel de escolha da faixa de compassos na tela
     * e caso <code>false</code> mostra tal painel.
     */
    public BeatPanel(boolean beatSelected) {
        ToolkitImagesScore tkImSc = ToolkitImagesScore.getInstance();
        
        // getNumerator/getDenominator report 4/4 until a button or setSelectButton changes them.
        indexNum = 4;
        indexDen = 4;
        JPanel choosePanel = new JPanel();
        choosePanel.setLayout(new BoxLayout(choosePanel, BoxLayout.Y_AXIS));
        
        numSpinner = new JSpinner(new SpinnerListModel(nums));
        numSpinner.setPreferredSize(new Dimension(40, 27));
        numSpinner.addChangeListener(new SpinnerListener());
        
        denSpinner = new JSpinner(new SpinnerListModel(dens));
        denSpinner.setPreferredSize(new Dimension(40, 27));
        denSpinner.addChangeListener(new SpinnerListener());
        
        JPanel measureIndexPanel = new JPanel();
        
        // The measure range spinners are bounded by the number of measures in staff 0. When
        // beatSelected is true they keep the default bound of 3, and their panel is never added.
        if (!beatSelected) {
            maxMeasures = BaseFacade.getInstance().getScore().getStaff(0).getNumberOfMeasures();
        }
        // The start and end spinners both begin at measure 1. The end spinner's model is replaced
        // whenever the start changes.
        SpinnerModel dtModel = new SpinnerNumberModel(1, 1, maxMeasures, 1);
        measureSListener = new MeasureSpinnerListener();
        measureSpinner = new JSpinner(dtModel);
        measureSpinner.setPreferredSize(new Dimension(40, 27));
        measureSpinner.addChangeListener(measureSListener);
        
        SpinnerModel dtEndModel = new SpinnerNumberModel(1, 1, maxMeasures, 1);
        measureEndSpinner = new JSpinner(dtEndModel);
        measureEndSpinner.setPreferredSize(new Dimension(40, 27));
        measureEndSpinner.addChangeListener(measureSListener);
        
        //Botões a direita
        button2_2 = new JToggleButton(new ImageIcon(tkImSc.get2_2()));
        button2_2.setMargin(new Insets(5,5,5,5));
        button2_2.addActionListener(new BeatAction());
        button2_2.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get2_2())));
        
        button2_4 = new JToggleButton(new ImageIcon(tkImSc.get2_4()));
        button2_4.setMargin(new Insets(5,5,5,5));
        button2_4.addActionListener(new BeatAction());
        button2_4.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get2_4())));
        
        button3_4 = new JToggleButton(new ImageIcon(tkImSc.get3_4()));
        button3_4.setMargin(new Insets(5,5,5,5));
        button3_4.addActionListener(new BeatAction());
        button3_4.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get3_4())));
       
        button4_4 = new JToggleButton(new ImageIcon(tkImSc.get4_4()));
        button4_4.setMargin(new Insets(5,5,5,5));
        button4_4.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get4_4())));
        button4_4.addActionListener(new BeatAction());
        
        button6_4 = new JToggleButton(new ImageIcon(tkImSc.get6_4()));
        button6_4.setMargin(new Insets(5,5,5,5));
        button6_4.addActionListener(new BeatAction());
        button6_4.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get6_4())));
        
        button3_8 = new JToggleButton(new ImageIcon(tkImSc.get3_8()));
        button3_8.setMargin(new Insets(5,5,5,5));
        button3_8.addActionListener(new BeatAction());
        button3_8.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get3_8())));
        
        button6_8 = new JToggleButton(new ImageIcon(tkImSc.get6_8()));
        button6_8.setMargin(new Insets(5,5,5,5));
        button6_8.addActionListener(new BeatAction());
        button6_8.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get6_8())));
        
        button9_8 = new JToggleButton(new ImageIcon(tkImSc.get9_8()));
        button9_8.setMargin(new Insets(5,5,5,5));
        button9_8.addActionListener(new BeatAction());
        button9_8.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get9_8())));
        
        button12_8 = new JToggleButton(new ImageIcon(tkImSc.get12_8()));
        button12_8.setMargin(new Insets(5,5,5,5));
        button12_8.addActionListener(new BeatAction());
        button12_8.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.get12_8())));
        
        buttonChoose = new JToggleButton(new ImageIcon(tkImSc.getQ_Q()));
        buttonChoose.setMargin(new Insets(5,5,5,5));
        buttonChoose.addActionListener(new BeatAction());
        buttonChoose.setSelectedIcon(new ImageIcon(tkImSc.highlightCyan(tkImSc.getQ_Q())));
        
        // The group keeps exactly one signature button selected at a time, which BeatAction relies
        // on when it checks them in order.
        beats = new ButtonGroup();
        beats.add(button2_2);
        beats.add(button2_4);
        beats.add(button3_4);
        beats.add(button4_4);
        beats.add(button6_4);
        beats.add(button3_8);
        beats.add(button6_8);
        beats.add(button9_8);
        beats.add(button12_8);
        beats.add(buttonChoose);
               
        setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("marcacao.dois.pontos")));
        
        measureIndexPanel.setPreferredSize(new Dimension(170, 80));
        measureIndexPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("faixa.de.compassos")));
        measureIndexPanel.setLayout(new BoxLayout(measureIndexPanel, BoxLayout.X_AXIS));
        
        toFinalButton = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("ate.o.final"));
        toChooseButton = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("ate.o"));
        
        // "To the end" is the initial choice, so the end spinner starts disabled to match.
        toFinalButton.setSelected(true);
        measureEndSpinner.setEnabled(false);
        toFinalButton.addActionListener(new FaixaActionListener());
        toChooseButton.addActionListener(new FaixaActionListener());
        
        faixaGroup = new ButtonGroup();
        faixaGroup.add(toFinalButton);
        faixaGroup.add(toChooseButton);
        
        JPanel spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new BoxLayout(spinnerPanel, BoxLayout.Y_AXIS));
        spinnerPanel.setPreferredSize(new Dimension(40, 27));
        spinnerPanel.setMaximumSize(new Dimension(40, 27));
        spinnerPanel.add(measureSpinner);
        
        JLabel textLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("do"));
        measureIndexPanel.add(textLabel);
        measureIndexPanel.add(spinnerPanel);
        
        JPanel toFinalPanel = new JPanel(new BorderLayout());
        toFinalPanel.add(toFinalButton, BorderLayout.WEST);
        
        JPanel toChoosePanel = new JPanel(new BorderLayout());
        toChoosePanel.add(toChooseButton, BorderLayout.WEST);       
        toChoosePanel.add(measureEndSpinner);
        
        JPanel groupPanel = new JPanel();
        groupPanel.setLayout(new BoxLayout(groupPanel, BoxLayout.Y_AXIS));
        groupPanel.add(toFinalPanel);
        groupPanel.add(toChoosePanel);
        
        measureIndexPanel.add(groupPanel);
        
        if (!beatSelected) {
            add(measureIndexPanel);
        }
        add(button2_2);
        add(button2_4);
        add(button3_4);
        add(button4_4);
        add(button6_4);
        add(button3_8);
        add(button6_8);
        add(button9_8);
        add(button12_8);
        add(buttonChoose);
        choosePanel.add(numSpinner);
        choosePanel.add(denSpinner);
        add(choosePanel);
        
        instance = this;
    }
    
    public int getFaixa() {
        // Returns 0 when "to the end" is selected. Otherwise it returns the inclusive count of
        // measures, so start 3 and end 5 give 3.
        int ret = 0;
        if (toChooseButton.isSelected()) {
            ret = (Integer)measureEndSpinner.getValue();
            ret -= (Integer)measureSpinner.getValue();
            ret++;
        }
        return ret;
    }
    
    /**
     * Dependendo do botão pressionado o numerador é dado pelo método
     * usado.
     * 
     * @return valor do numerador do compasso pressionado neste painel.
     */
    public int getNumerator() {
        return indexNum;
    }
    
    /**
     * Dependendo do botão pressionado o denominador é dado pelo método
     * usado.
     * 
     * @return valor do denominador do compasso pressionado neste painel.
     */
    public int getDenominator() {
        return indexDen;
    }
    
    /**
     * Retorna o valor do índice de <code>nums[]</code> do numerador.
     * 
     * @param mynum valor do numerador do compasso.
     * @return o índice de <code>mynum</code> no arranjo <code>nums[]</code>.
     */
    private int getIndexNum(int mynum) {
        // Starts at -1 because the index is incremented before each comparison. mynum must be
        // present in nums, or the loop runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        int n = -1;
        while (nums[++n].compareTo(new Integer(mynum).toString()) != 0) {};
        return n;
    }
    
    /**
     * Retorna o valor do índice de <code>dens[]</code> do denominodar.
     * 
     * @param myden valor do denominador do compasso.
     * @return o índice de <code>myden</code> no arranjo <code>dens[]</code>.
     */
    private int getIndexDen(int myden) {
        // Same precondition as getIndexNum: myden must be one of dens.
        int d = -1;
        while (dens[++d].compareTo(new Integer(myden).toString()) != 0) {};
        return d;
    }
    
    /**
     * Escolhe o botão que representa a marcação de compassos considerando-se o compasso
     * que está selecionado. Caso não esteja nenhum compasso selecionado (<code>address</code>
     * igual a <code>null</code>) então o primeiro compasso é usado. Caso
     * <code>padrao</code> seja <code>true</code>, a marcação padrão 4/4 é escolhida.
     * Caso contrário o valor da marcação de compassos é tomado considerando-se o
     * compasso selecionado pelo <code>address</code>.
     * 
     * @param address este endereço representa um compasso selecionado.
     * @param padrao caso <code>true</code> há escolha default deste painel;
     * caso contrário o valor é selecionado considerando-se <code>address</code>.
     */
    public void setSelectButton(Address address, boolean padrao) {
        Address myAddrs = null;
        // A null address falls back to the first measure.
        if (address != null) {
            myAddrs = (Address)address.clone();
        } else {
            myAddrs = new Address(0, 0, -1);
        }
        
        indexMeasure = myAddrs.getNMeasure();
        
        EditMediator.getInstance().setAddressToChange(new Address(0, indexMeasure, -1));
        
        // MeasureSpinnerListener calls setSelectButton itself. Detaching it while the value is set
        // keeps that call from firing the listener again and recursing.
        measureSpinner.removeChangeListener(measureSListener);
        // The spinners count measures from 1, while indexMeasure and Address count from 0. Measure
        // index 2 shows as 3.
        measureSpinner.setValue(new Integer(indexMeasure + 1));
        measureSpinner.addChangeListener(measureSListener);
        
        measureEndSpinner.removeChangeListener(measureSListener);
        measureEndSpinner.setValue(new Integer(indexMeasure + 1));
        measureEndSpinner.addChangeListener(measureSListener);
        
        int numerator = 4;
        int denominator = 4;
        
        BaseFacade bFacade = BaseFacade.getInstance();
        
        // With padrao true the 4/4 default is kept and the score is not consulted.
        if (!padrao) { 
            numerator = bFacade.getNumerator(myAddrs);
            denominator = bFacade.getDenominator(myAddrs);
        }
        
        // Both flags stay false while the buttons and spinners below are set from code. This stops
        // SpinnerListener from treating those setValue calls as user edits and rolling them back.
        todo = false;
        listener = false;
        //resetting SpinnerListener
        oldNum = numerator;
        indexNum = numerator;
        oldDen = denominator;
        indexDen = denominator;

        //Disabling the spinners
        numSpinner.setEnabled(false);
        denSpinner.setEnabled(false);
        
        //Selecting BUTTONS and SPINNERS
        if (numerator == 2 && denominator == 2) {
            button2_2.setSelected(true);
        } else if (numerator == 2 && denominator == 4) {
            button2_4.setSelected(true);
        } else if (numerator == 3 && denominator == 4) {
            button3_4.setSelected(true);
        } else if (numerator == 4 && denominator == 4) {
            button4_4.setSelected(true);
        } else if (numerator == 6 && denominator == 4) {
            button6_4.setSelected(true);
        } else if (numerator == 3 && denominator == 8) {
            button3_8.setSelected(true);
        } else if (numerator == 6 && denominator == 8) {
            button6_8.setSelected(true);
        } else if (numerator == 9 && denominator == 8) {
            button9_8.setSelected(true);
        } else if (numerator == 12 && denominator == 8) {
            button12_8.setSelected(true);
        } else {
            buttonChoose.setSelected(true);
            numSpinner.setEnabled(true);
            denSpinner.setEnabled(true);
            numSpinner.setValue(BeatPanel.this.nums[getIndexNum(indexNum)]);
            denSpinner.setValue(BeatPanel.this.dens[getIndexDen(indexDen)]);
        }

        todo = true;
        listener = true;
        
    }
    
    /**
     * Método para averiguar se é permitido ao usuário escolher um compasso com  
     * dada marcação de compasso. A marcação é recusada quando:
     * <ul>
     * <li> a divisão (num / den) for maior ou igual a 3.5;
     * <li> o par se encaixar na tabela a seguir:
     * </ul>
     * <table border=1>
     * <tr><td><div align=center><b>den</b></div></td><td><div align=center><b>num</b></div></td></tr>
     *  <tr><td><div align=center>8</div></td><td><div align=center>5</div></td></tr>
     *   <tr><td><div align=center>16</div></td><td><div align=center>5, 7, 9, 10</div></td></tr>
     *    <tr><td><div align=center>32</div></td><td><div align=center>3, 5, 7, 9, 10</div></td></tr>
     *     <tr><td><div align=center>64</div></td><td><div align=center>3, 5, 6, 7, 9, 10</div></td></tr>
     * </table>
     * 
     * @param num numerador da marcação de compasso.
     * @param den denominador da marcação de compasso.
     * @return 0 caso a marcação seja aceitável; caso contrário o valor de <code>den</code>
     * se o par estiver na tabela, ou 1 se <code>num / den</code> for maior ou igual a 3.5.
     */
    private int acceptBeat(int num, int den) {
        int accept = 0;
        // A pair rejected by ratio returns 1, and a table pair returns its denominator. No table
        // pair reaches a ratio of 3.5 (at most 10/16), so the two rules never overlap. For
        // example, 7/2 returns 1 and 5/8 returns 8.
        if ((double) num / den >= 3.5) {
            accept = 1;
        } 
        // The callers only test for 0 and for 1. Code 1 is what ends the upward search in
        // SpinnerListener.
        if (den == 64 && (num == 3 || num == 5 || num == 6 || num == 7 || num == 9 || num == 10)) {
            accept = 64;
        }
        if (den == 32 && (num == 3 || num == 5 || num == 7 || num == 9 || num == 10)) {
            accept = 32;        
        }
        if (den == 16 && (num == 5 || num == 7 || num == 9 || num == 10)) {
            accept = 16;
        }
        if (den == 8 && num == 5) {
            accept = 8;
        }
        
        return accept;
    }
    
    /**
     * Esta classe age quando  spinner <code>measureSpinner</code> sofre mudanças em seu valor
     * modificando o <code>measureEndSpinner</code> para um compasso maior ou igual
     * ao valor dado por <code>measureSpinner</code>.
     */
    private class MeasureSpinnerListener implements ChangeListener {
        /**
         * Quando o valor mudar então o <code>measureEndSpinner</code> passa a
         * começar no compasso escolhido.
         */
        public void stateChanged(ChangeEvent e) {
            try {
                if (e.getSource().equals(measureSpinner)) {
                    // indexMeasure briefly holds the one-based spinner value here. setSelectButton
                    // overwrites it with the zero-based index.
                    int oldValue = indexMeasure;
                    indexMeasure = (Integer)measureSpinner.getValue();
                    Address addrs = new Address(0, indexMeasure - 1, -1);
                    instance.setSelectButton(addrs, false);
                    EditMediator.getInstance().setAddressToChange(addrs);
                    EditMediator.getInstance().repaintMeasureScreen();
                    
                    // setSelectButton has just set indexMeasure back to the zero-based measure, so
                    // indexMeasure + 1 equals the start spinner's value. The end spinner's minimum
                    // therefore equals the chosen start and can never fall below it. Selecting
                    // measure 3 gives an end range of 3..maxMeasures.
                    measureEndSpinner.setModel(new SpinnerNumberModel(indexMeasure + 1, indexMeasure + 1, maxMeasures, 1));
                }
            } catch (NumberFormatException nfe) {
                System.out.println("Exception: MeasureSpinnerListener - stateChanged in BeatPanel (NumberFormatException nfe)");
            }
        }
    }
    
    /**
     * Classe usada para disparar mudança de valor nos spinners quando eles são mudados.
     */
    private class SpinnerListener implements ChangeListener {
        /**
         * Addiciona o listener a seleção de compassos, assim conforme os spinners
         * tem os seus valores mudados, então esta classe atualiza os valores e 
         * os corrige para uma marcação aceitável.
         */
        public void stateChanged(ChangeEvent e) {
            // listener starts false, so spinner changes are ignored until setSelectButton has run
            // at least once.
            if (listener) {
                int num = 0, den = 0;
                boolean roolback = false;
                
                try {
                    // The list models only hold numeric strings. If parsing failed, num and den
                    // would stay 0.
                    num = new Integer((String)numSpinner.getValue()).intValue();
                    den = new Integer((String)denSpinner.getValue()).intValue();
                } catch (NumberFormatException nfe) {
                    System.out.println("Exception: SpinnerListener - stateChanged in BeatPanel (NumberFormatException nfe)");
                }
                
                // A rejected pair is corrected according to what changed. A raised numerator moves
                // up to the next accepted value, a lowered numerator moves down, and a changed
                // denominator pulls the numerator down. If no correction fits, the spinners go
                // back to oldNum/oldDen.
                if (acceptBeat(num, den) != 0) {
                    if (den == oldDen) {
                        if (num > oldNum) {
                            int indexNewNum = getIndexNum(num);
                            int newNum = 4;
                            boolean search = true;
                            
                            // Walks up nums until the pair is accepted. If the walk reaches a pair
                            // rejected for being too large (code 1), it gives up and rolls back.
                            // With den 16, moving 4 up to 5 skips 5 (table) and lands on 6. With
                            // den 4, moving 12 up to 16 hits 16/4 = 4 and rolls back to 12.
                            do {
                                try {
                                    // At the last entry the index stays put, so the same value is
                                    // tested again instead of reading past the array.
                                    if (indexNewNum == nums.length - 1) {
                                        newNum = new Integer(nums[indexNewNum]).intValue();
                                    } else {
                                        newNum = new Integer(nums[++indexNewNum]).intValue();
                                    }
                                } catch (NumberFormatException nfe) {
                                    System.out.println("Exception: SpinnerListener in BeatPanel (NumberFormatException nfe)");
                                }
                                if (acceptBeat(newNum, den) == 1) {
                                    search = false;
                                    roolback = true;
                                }
                            } while (acceptBeat(newNum, den) != 0  && search);
                            
                            if (search) {
                                numSpinner.setValue(nums[getIndexNum(newNum)]);
                                oldNum = newNum;
                                indexNum = newNum;
                                oldDen = den;
                                indexDen = den;
                            }
                        } else if (num < oldNum) {
                            int indexNewNum = getIndexNum(num);
                            int newNum = 4;
                            
                            // Walks down nums until the pair is accepted. 2 is never rejected for
                            // any denominator in dens, so the walk stops at index 0 at the latest.
                            // With den 32, moving 4 down to 3 skips 3 (table) and lands on 2.
                            do {
                                try {
                                    newNum = new Integer(nums[--indexNewNum]).intValue();
                                } catch (NumberFormatException nfe) {
                                    System.out.println("Exception: SpinnerListener in BeatPanel (NumberFormatException nfe)");
                                }
                            } while (acceptBeat(newNum, den) != 0);
                            
                            // This setValue fires stateChanged again. The new pair is accepted, so
                            // that nested call only stores it as the old values.
                            numSpinner.setValue(nums[getIndexNum(newNum)]);
                            oldNum = newNum;
                            indexNum = newNum;
                            oldDen = den;
                            indexDen = den;
                        } else {
                            // The pair is unchanged but still rejected, so it is restored from the
                            // last accepted values.
                            roolback = true;
                        }
                    } else {
                        // After a denominator change, the numerator is lowered until the pair is
                        // accepted. Going from 12/4 to den 2 rejects 12, 10, 9, 8 and 7 (ratio at
                        // least 3.5) and settles on 6/2.
                        int indexNewNum = getIndexNum(num);
                        int newNum = 4;
                        
                        do {
                            try {
                                newNum = new Integer(nums[--indexNewNum]).intValue();
                            } catch (NumberFormatException nfe) {
                                System.out.println("Exception: SpinnerListener in BeatPanel (NumberFormatException nfe)");
                            }
                        } while (acceptBeat(newNum, den) != 0);
                            
                        numSpinner.setValue(nums[getIndexNum(newNum)]);
                        oldNum = newNum;
                        indexNum = newNum;
                        oldDen = den;
                        indexDen = den;
                    }
                } else {
                    oldNum = num;
                    indexNum = num;
                    oldDen = den;
                    indexDen = den;
                }
                
                // Only rolls back after setSelectButton has finished loading. The restoring
                // setValue calls fire this listener again, now with an accepted pair.
                if (roolback && todo) {                    
                    numSpinner.setValue(nums[getIndexNum(oldNum)]);
                    denSpinner.setValue(dens[getIndexDen(oldDen)]);
                }
            }
        }
    }
    
    private class FaixaActionListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            // The end spinner is editable only while "até o" is selected.
            if (toChooseButton.isSelected()) {
                measureEndSpinner.setEnabled(true);
            }
            if (toFinalButton.isSelected()) {
                measureEndSpinner.setEnabled(false);
            }
            
        }
    }
    /**
     * Action disparado nos botões de marcação de compassos escolhendo o item 
     * pré-selecionado. Quando o botão correspondente a alguma figura (ou a escolha 
     * pelos spinners) é pressionado o valor dessa marcação é armazenado nas variáveis 
     * <code>indexNum</code> e <code>indexDen</code>
     */
    private class BeatAction implements ActionListener {
        /**
         * Calcula os índices correspondentes aos botões que foram pressionados.
         */
        public void actionPerformed(ActionEvent ae) {
            // Both spinners are disabled first and re-enabled only when the free-choice button is
            // selected.
            numSpinner.setEnabled(false);
            denSpinner.setEnabled(false);
                        
            if (button2_2.isSelected()) {
                indexNum = 2; indexDen = 2;
            } else if (button2_4.isSelected()) {
                indexNum = 2; indexDen = 4;
            } else if (button3_4.isSelected()) {
                indexNum = 3; indexDen = 4;
            } else if (button4_4.isSelected()) {
                indexNum = 4; indexDen = 4;
            } else if (button6_4.isSelected()) {
                indexNum = 6; indexDen = 4;
            } else if (button3_8.isSelected()) {
                indexNum = 3; indexDen = 8;
            } else if (button6_8.isSelected()) {
                indexNum = 6; indexDen = 8;
            } else if (button9_8.isSelected()) {
                indexNum = 9; indexDen = 8;
            } else if (button12_8.isSelected()) {
                indexNum = 12; indexDen = 8;
            } else if (buttonChoose.isSelected()) {
                numSpinner.setEnabled(true);
                denSpinner.setEnabled(true);
                 
                // The spinner values always come from nums and dens, so parsing them as integers
                // succeeds.
                indexNum = new Integer((String)numSpinner.getValue()).intValue();
                indexDen = new Integer((String)denSpinner.getValue()).intValue();
            }
        }
    }
    
    /**
     * Método para debugar este componente.
     */
    public static void main(String args[]){
        JFrame frame = new JFrame();
        // Passing true skips reading the measure count from the score and hides the range panel,
        // so the panel can be shown without a loaded score.
        BeatPanel bp = new BeatPanel(true);
        frame.getContentPane().add(bp);
        frame.setSize(new Dimension(800, 300));
        frame.setVisible(true);
    }
}
