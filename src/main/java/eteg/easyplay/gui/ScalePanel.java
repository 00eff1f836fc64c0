/*
 * A Swing panel for picking the score's scale from a spinner that cycles through twelve icons,
 * with optional radio buttons that decide the octave direction of a transposition. Each icon sits
 * at the same index as its integer code in a parallel array, so the spinner stores icons and
 * getScale and setScale turn them back into codes by index lookup. The spinner first shows the
 * scale currently held by BaseFacade. getTransposeUP combines the chosen radio button with
 * MusicMath distances between that current scale and the new one.
 */
package eteg.easyplay.gui;

import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ScalePanel extends JPanel implements ChangeListener {
	
	private JSpinner scales;
	private Icon[] scaleIcons;
	private int[] scaleValues;
	private JRadioButton octaveUp;
    private JRadioButton octaveDown;
    private JRadioButton nearest;
    private JRadioButton noNotesChange;
    private ButtonGroup octs;
    private JPanel octaveOptionsPanel;
    private boolean octave;
	
    /**
     * Constroi um <code> ScalePanel </code>. A escala exibida inicialmente
     * e a escala atual da partitura.
     * 
     * @param scale Escala informada ao <code> ScalePanel </code>.
     * @param octave Indica se as opcoes de oitava sao exibidas.
     */
	public ScalePanel(int scale, boolean octave) {
		super(new BorderLayout());
		this.octave = octave;
		ToolkitImagesGUI ti = ToolkitImagesGUI.getInstance();
    	octaveUp = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("oitava.acima"));
        octaveDown = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("oitava.abaixo"));
        nearest = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("mais.proxima"),true);
        noNotesChange = new JRadioButton(ResourceBundle.getBundle("resources.Easyplay").getString("somente.mudar"));
        
        octs = new ButtonGroup();
        octs.add(octaveUp);
        octs.add(octaveDown);
        octs.add(nearest);
        octs.add(noNotesChange);
        
        octaveOptionsPanel = new JPanel(new GridLayout(4,1));        
        octaveOptionsPanel.add(octaveUp);
        octaveOptionsPanel.add(octaveDown);
        octaveOptionsPanel.add(nearest);
        octaveOptionsPanel.add(noNotesChange);
		// The two arrays are parallel: the icon at index i is loaded for the code scaleValues[i],
		// and getScale and setScale depend on this alignment, so reorder both together.
		scaleValues = new int[] {7,2,9,4,11,6,13,8,3,10,5,12};
		scaleIcons = new Icon[12];
		for(int i=0;i<scaleIcons.length;i++){
			scaleIcons[i] = new ImageIcon(ti.getScaleIcon(scaleValues[i]));
		}
		int pos = 0;
        for (; (pos<scaleValues.length) && scaleValues[pos] != scale; pos++) {
        }
		BaseFacade bf = BaseFacade.getInstance();
        int scl = bf.getScale();
		// The spinner's values are the Icon objects themselves, and getScale later finds them by
		// reference, so they must be these same instances.
		scales = new JSpinner(new SpinnerListModel(scaleIcons));
		// The listener is registered before the initial setValue below, so that first selection
		// already fires stateChanged.
		scales.addChangeListener(this);
		// Picks the icon whose code matches the score's current scale; for example a current scale
		// of 9 selects scaleIcons[2]. If no code matches, the spinner stays on the list model's
		// first element, the icon for 7.
		if (scl == 7) {
			scales.setValue(scaleIcons[0]);
		} else if (scl == 2) {
			scales.setValue(scaleIcons[1]);
		} else if (scl == 9) {
			scales.setValue(scaleIcons[2]);
		} else if (scl == 4) {
			scales.setValue(scaleIcons[3]);
		} else if (scl == 11) {
			scales.setValue(scaleIcons[4]);
		} else if (scl == 6) {
			scales.setValue(scaleIcons[5]);
		} else if (scl == 13) {
			scales.setValue(scaleIcons[6]);
		} else if (scl == 8) {
			scales.setValue(scaleIcons[7]);
		} else if (scl == 3) {
			scales.setValue(scaleIcons[8]);
		} else if (scl == 10) {
			scales.setValue(scaleIcons[9]);
		} else if (scl == 5) {
			scales.setValue(scaleIcons[10]);
		} else if (scl == 12) {
			scales.setValue(scaleIcons[11]);
		}
		scales.setEditor(new IconViewer(scales));
		JPanel aux = new JPanel();
		aux.setLayout(new BorderLayout());
		aux.add(scales,BorderLayout.CENTER);
		aux.add(Box.createRigidArea(new Dimension(20,40)),BorderLayout.WEST);
		aux.add(Box.createRigidArea(new Dimension(20,40)),BorderLayout.EAST);
		
		octaveOptionsPanel.setVisible(true);
        // Without octave options the radio buttons still exist but are not shown, so the default
        // selection, nearest, stays in effect.
        if(octave){
        	add(octaveOptionsPanel,BorderLayout.WEST);        		
        }
		add(aux, BorderLayout.CENTER);
		setBorder(new TitledBorder(
					ResourceBundle.getBundle("resources.Easyplay").getString("escala.tom")));	
	}//ScalePanel()
	
	/**
     * Constroi um <code> ScalePanel </code> com o valor de escala 7.
     */
	public ScalePanel(boolean octave) {
		this(7, octave);
	}
	
	/**
     * @return A escala escolhda.
     */
	public int getScale() {
		// SpinnerListModel accepts only values from its list, so the reference search always ends
		// on one of the twelve icons before pos reaches the array length.
		int pos = 0;
		Icon chosen = (Icon)scales.getValue();
		for (; (pos<scaleIcons.length) && (chosen != scaleIcons[pos]); pos++) {}
		return scaleValues[pos];
	}
	
	
    public boolean noNotesChange(){
    	return noNotesChange.isSelected();
    }
	
    /**
     * With nearest selected, the result is true only when the distance computed with the flag true
     * is strictly smaller in magnitude than with false; a tie gives false. octaveUp gives true,
     * while octaveDown and noNotesChange both give false.
     */
    public boolean getTransposeUP(){
        BaseFacade bFacade = BaseFacade.getInstance();
        boolean goUp=false;
        int oldScale = bFacade.getScale();
        int newScale = getScale();
        
        MusicMath mMath = MusicMath.getInstance();
    	if(nearest.isSelected()){
    		if(Math.abs(mMath.getDistance(oldScale,newScale,true))<
    				Math.abs(mMath.getDistance(oldScale,newScale,false)))
    			goUp = true;
    	}
    	else if(octaveUp.isSelected()){
    		goUp = true;
    	}
    	else if(octaveDown.isSelected()){
    		goUp = false;
    	}
    	return goUp;
    }
    
    public boolean getNearest(){
    	return nearest.isSelected();
    }
    
	
	/**
     * Altera a escala escolhida.
     * 
     * @param scale Nova escala a ser escolhida.
     */
	public void setScale(int scale) {
		// The scale must be one of the twelve codes; otherwise pos ends at 12 and scaleIcons[12]
		// throws ArrayIndexOutOfBoundsException.
		int pos = 0;
		for (; (pos<scaleValues.length) && scaleValues[pos] != scale; pos++) {}
		scales.setValue(scaleIcons[pos]);
	}
	
	@Override
	public void stateChanged(ChangeEvent c){
		if(octave){
			octaveOptionsPanel.setVisible(true);
			repaint();
		}
	}
	
    
    /**
     * Standalone preview without octave options; DO_NOTHING_ON_CLOSE means the close box leaves
     * the window open.
     */
    public static void main(String[] args) {
		JFrame teste = new JFrame();
		teste.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		teste.getContentPane().setLayout(new BorderLayout());
		teste.getContentPane().add(new ScalePanel(false));
		teste.pack();
		teste.setVisible(true);
    
    }
}
