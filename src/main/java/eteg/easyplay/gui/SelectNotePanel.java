package eteg.easyplay.gui;

import eteg.easyplay.control.EditMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;
import eteg.easyplay.util.ToolkitImagesGUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SpinnerListModel;
import javax.swing.border.TitledBorder;

/**
 * Esta classe define um panel que representa a nota selecionada ou seu acorde,
 * com os controles de duração, nota e oitava da nota (pausa) ou do acorde.
 */
public class SelectNotePanel extends JPanel {

	private JToggleButton deleteButton;

	private DeleteAction deleteAction = new DeleteAction();

	private ToolkitImagesGUI tkIm = ToolkitImagesGUI.getInstance();

	private JComboBox chordCombo;

	/**
	 * Combo index last chosen by the user. setNoteName reselects it while a single chord note
	 * stays selected, so it must stay within 1 to pitchs.length there.
	 */
	private int selectedIndex;

	JPanel comboPanel;

	/**
	 * Pitches of the chord shown in the combo, offset by one because item 0 is the whole chord.
	 */
	private int[] pitchs;

	private Address chordAddress;

	private JSpinner lengthSpinner;

	private ImageIcon[] iIcon;

	private JSpinner noteSpinner;

	private ImageIcon[] nIcon;

	private JSpinner octaveSpinner;

	private ImageIcon[] oIcon;

	private SpinnerListModel lengthModel;

	/**
	 * Define o constructor da classe SelectNotePanel.
	 * @param notePitch Pitch da nota selecionada
	 * @param noteRythm Ritmo da nota selecionada
	 */
	public SelectNotePanel(int notePitch, double noteRythm) {

		// Builds the controls, which start on fixed defaults (quaver, C, first octave icon) until
		// setNoteName sets them.
		deleteButton = new JToggleButton(new ImageIcon(tkIm.getDelIcon()));
		deleteButton.addActionListener(deleteAction);
		deleteButton.setMargin(new Insets(0, 0, 0, 0));

		chordCombo = new JComboBox();

		chordCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				JComboBox combo = (JComboBox) ae.getSource();
				int index = combo.getSelectedIndex();
				// Index -1 means no item is selected, as can happen while the items are being
				// rebuilt. It must return before reaching pitchs[-1].
				if (index == -1) {
					return;
				} else {
					selectedIndex = index;
					// O item 0 representa o acorde inteiro.
					if (selectedIndex == 0) {
						// Item 0 stands for the whole chord, so the mediator gets 128 instead of a
						// pitch. Any other item k maps to pitchs[k - 1].
						EditMediator.getInstance().setPitchChordSelected(
								128);
					} else {
						EditMediator.getInstance().setPitchChordSelected(
								pitchs[selectedIndex - 1]);
					}
					// Focus is dropped after each choice so the combo does not keep keyboard
					// input.
					chordCombo.setFocusable(false);
					return;
				}
			}
		});

		// Binding the arrow keys to an action name with no entry stops the combo from reacting to
		// them, so arrows cannot change the chord selection.
		chordCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "none");
		chordCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "none");
		chordCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "none");
		chordCombo.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "none");	
		chordCombo.setVisible(false);
		comboPanel = new JPanel();
		comboPanel.setBorder(new TitledBorder(""));
		comboPanel.add(chordCombo);

		// Durations run from shortest at 0 (0.0625 in setLength) to longest at 9 (4). Index order
		// is the order the spinner steps through.
		iIcon = new ImageIcon[10];
		iIcon[9] = new ImageIcon(tkIm.getSemibreveIcon());
		iIcon[8] = new ImageIcon(tkIm.getDotMinimIcon());
		iIcon[7] = new ImageIcon(tkIm.getMinimIcon());
		iIcon[6] = new ImageIcon(tkIm.getDotCrotchetIcon());
		iIcon[5] = new ImageIcon(tkIm.getCrotchetIcon());
		iIcon[4] = new ImageIcon(tkIm.getDotQuaverIcon());
		iIcon[3] = new ImageIcon(tkIm.getQuaverIcon());
		iIcon[2] = new ImageIcon(tkIm.getSemiQuaverIcon());
		iIcon[1] = new ImageIcon(tkIm.getDemiSemiQuaverIcon());
		iIcon[0] = new ImageIcon(tkIm.getHemiDemiSemiQuaverIcon());
		
		// Cria a estrutura de dados, o editor e define o valor inicial
		lengthModel = new SpinnerListModel(iIcon);
		lengthSpinner = new JSpinner(lengthModel);
		lengthSpinner.setPreferredSize(new Dimension(40, 35));
		lengthSpinner.setEditor(new IconViewer(lengthSpinner));
		// The default is index 3, which setLength uses for 0.5.
		lengthSpinner.setValue(iIcon[3]);
		
		// Captura as referências dos sub-componentes (botões) do JSpinner e
		// coloca um ouvinte em cada um
		Component[] comps = lengthSpinner.getComponents();
		
		// Captura a referência para o botão 'down'
		comps[1].addMouseListener(new LengthSpinnerDown()); 
		// Captura a referência para o botão 'up' 
		comps[0].addMouseListener(new LengthSpinnerUp());

		
		// Each natural is followed by its sharp and flat icons in groups of three, from C at 0 to
		// B at 18. setNote picks from this table by pitch class.
		nIcon = new ImageIcon[21];
		nIcon[0] = new ImageIcon(tkIm.getCIcon());
		nIcon[1] = new ImageIcon(tkIm.getCSharpIcon());
		nIcon[2] = new ImageIcon(tkIm.getCBemolIcon());
		nIcon[3] = new ImageIcon(tkIm.getDIcon());
		nIcon[4] = new ImageIcon(tkIm.getDSharpIcon());
		nIcon[5] = new ImageIcon(tkIm.getDBemolIcon());
		nIcon[6] = new ImageIcon(tkIm.getEIcon());
		nIcon[7] = new ImageIcon(tkIm.getESharpIcon());
		nIcon[8] = new ImageIcon(tkIm.getEBemolIcon());
		nIcon[9] = new ImageIcon(tkIm.getFIcon());
		nIcon[10] = new ImageIcon(tkIm.getFSharpIcon());
		nIcon[11] = new ImageIcon(tkIm.getFBemolIcon());
		nIcon[12] = new ImageIcon(tkIm.getGIcon());
		nIcon[13] = new ImageIcon(tkIm.getGSharpIcon());
		nIcon[14] = new ImageIcon(tkIm.getGBemolIcon());
		nIcon[15] = new ImageIcon(tkIm.getAIcon());
		nIcon[16] = new ImageIcon(tkIm.getASharpIcon());
		nIcon[17] = new ImageIcon(tkIm.getABemolIcon());
		nIcon[18] = new ImageIcon(tkIm.getBIcon());
		nIcon[19] = new ImageIcon(tkIm.getBSharpIcon());
		nIcon[20] = new ImageIcon(tkIm.getBBemolIcon());

		// Cria a estrutura de dados, o editor e define o valor inicial
		SpinnerListModel noteModel = new SpinnerListModel(nIcon);
		noteSpinner = new JSpinner(noteModel);
		noteSpinner.setPreferredSize(new Dimension(40, 35));
		noteSpinner.setEditor(new IconViewer(noteSpinner));
		noteSpinner.setValue(nIcon[0]);

		// Captura as referências dos sub-componentes (botões) do JSpinner e
		// coloca um ouvinte em cada um
		Component[] noteComps = noteSpinner.getComponents();
		// Captura a referência para o botão 'up'
		noteComps[0].addMouseListener(new NoteSpinnerUp()); 
		// Captura a referência para o botão 'down' 
		noteComps[1].addMouseListener(new NoteSpinnerDown()); 

		// Nine octave icons. setOctave picks index pitch / 12 - 2.
		oIcon = new ImageIcon[9];
		oIcon[0] = new ImageIcon(tkIm.getOctave(1));
		oIcon[1] = new ImageIcon(tkIm.getOctave(2));
		oIcon[2] = new ImageIcon(tkIm.getOctave(3));
		oIcon[3] = new ImageIcon(tkIm.getOctave(4));
		oIcon[4] = new ImageIcon(tkIm.getOctave(5));
		oIcon[5] = new ImageIcon(tkIm.getOctave(6));
		oIcon[6] = new ImageIcon(tkIm.getOctave(7));
		oIcon[7] = new ImageIcon(tkIm.getOctave(8));
		oIcon[8] = new ImageIcon(tkIm.getOctave(9));
		
		// Cria a estrutura de dados, o editor e define o valor inicial
		SpinnerListModel octaveModel = new SpinnerListModel(oIcon);
		octaveSpinner = new JSpinner(octaveModel);
		octaveSpinner.setPreferredSize(new Dimension(40, 35));
		octaveSpinner.setEditor(new IconViewer(octaveSpinner));
		octaveSpinner.setValue(oIcon[0]);
		
		// Captura as referências dos sub-componentes (botões) do JSpinner e
		// coloca um ouvinte em cada um
		Component[] octComps = octaveSpinner.getComponents();
		// Captura a referência para o botão 'up'
		octComps[0].addMouseListener(new OctaveSpinnerUp());
		// Captura a referência para o botão 'down' 
		octComps[1].addMouseListener(new OctaveSpinnerDown());

		// Controls run left to right. The wide rigid area and the trailing glue keep them packed
		// to the left.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		this.add(comboPanel);
		this.add(Box.createRigidArea(new Dimension(50, 30)));
		this.add(lengthSpinner);
		this.add(Box.createRigidArea(new Dimension(25, 30)));
		this.add(noteSpinner);
		this.add(Box.createRigidArea(new Dimension(25, 30)));
		this.add(octaveSpinner);
		this.add(Box.createRigidArea(new Dimension(25, 30)));
		this.add(deleteButton);
		this.add(Box.createRigidArea(new Dimension(450, 30)));

		this.add(Box.createHorizontalGlue());
	}
	
	
	
	/**
	 * Define o comportamento deste painel de acordo com a nota ou acorde selecionado.
	 * 
	 * <dl>
	 * 	<dt><b>Pre-Condições:</b></dt>
	 * 	<dd>
	 * 		<ul>
	 * 			<li> O Address passado deve ser válido. </li>
	 * 		</ul>
	 * 	</dd>
	 * 
	 * 	<dt><b>Pós-Condições:</b></dt>
	 * 	<dd>
	 * 		<ul>
	 * 			<li>Se o pitch for igual a 128 (acorde), então traz o valor de acordo com a nota ou acorde</li>
	 * 			<li>Caso contrário, então traz todas as informaçôes referentes ao valor do acorde não selecionado.</li>
	 * 		</ul>
	 * 	</dd>
	 * </dl>
	 *	@param noteName Pitch da nota a ser selecionada.
	 *	@param noteRythm Ritmo da nota selecionada.
	 */
	public void setNoteName(int noteName, double noteRythm) {
		// Recuperando referência para o singleton de musicMath.
		MusicMath mMath = MusicMath.getInstance();
		
		// Recuperando endereço selecionado.
		Address addrSelected = EditMediator.getInstance().getSelectedAddress();
		
		// 128 marks a chord and 1000 hides the length control and disables note and octave. -1
		// keeps the length visible but disables note and octave. Any other value is taken as the
		// pitch of a single note.
		if (noteName == 128) {
			chordAddress = EditMediator.getInstance().getSelectedAddress();
			pitchs = BaseFacade.getInstance().getNotePitchArray(chordAddress);
			chordCombo.removeAllItems();
			chordCombo.insertItemAt("Acorde", 0);
			
			// Read before the combo selection changes below, using the chord pitch the mediator
			// held on entry.
			int acc = BaseFacade.getInstance().getNoteInChordAccident(addrSelected, EditMediator.getInstance().getPitchChordSelected());
			// The combo is rebuilt on each call, with "Acorde" at 0 and pitchs[i] at i + 1.
			for (int i = 0; i < pitchs.length; i++) {
				int scaleAccident = 0;
				int usedAccident = 0;
				// Scale values 7 and above give accident 1, lower ones give 2. setNote shows 1
				// with sharp icons and anything else with flat icons.
				if ((BaseFacade.getInstance().getScale()) >= 7) {
					scaleAccident = 1;
				} else {
					scaleAccident = 2;
				}

				usedAccident = scaleAccident;
				// Only pitches that are accidents may replace the scale's accident with the one
				// stored for that chord note.
				if (mMath.isAccident(pitchs[i])) {
					int accd = BaseFacade.getInstance()
							.getNoteInChordAccident(addrSelected, pitchs[i]);

					if (scaleAccident != accd) {
						usedAccident = accd;
					}
				}

				if (usedAccident == 1) {
					chordCombo.insertItemAt(mMath.getTechnicalName(pitchs[i],
							8), i + 1);
				} else {
					chordCombo.insertItemAt(mMath.getTechnicalName(pitchs[i],
							5), i + 1);
				}
			}
			
			EditMediator.getInstance().setChordSelected(true);
			
			if (EditMediator.getInstance().getPitchChordSelected() == 128) {
				// Whole chord selected: only the length can be edited, so note and octave are
				// disabled.
				chordCombo.setSelectedIndex(0);

				lengthSpinner.setVisible(true);
				noteSpinner.setEnabled(false);
				octaveSpinner.setEnabled(false);
				
				setLength(noteRythm);
			} else {
				// Setting the index fires the combo listener, which stores pitchs[selectedIndex -
				// 1] in the mediator before setNote and setOctave read it back.
				chordCombo.setSelectedIndex(selectedIndex);

				// EQUIVALENTE AO MODO VIEW COMPLETO DA NOTA.
				lengthSpinner.setVisible(true);
				noteSpinner.setEnabled(true);
				octaveSpinner.setEnabled(true);
				
				setLength(noteRythm);
				setNote(EditMediator.getInstance().getPitchChordSelected(), acc);
				setOctave(EditMediator.getInstance().getPitchChordSelected());
			}
			comboPanel.setEnabled(true);
			chordCombo.setVisible(true);
			chordCombo.repaint();
		} else if (noteName == 1000) {
			lengthSpinner.setVisible(false);
			noteSpinner.setEnabled(false);
			octaveSpinner.setEnabled(false);

			chordCombo.setVisible(false);
			comboPanel.setEnabled(false);
		} else {
			// EQUIVALENTE AO MODO VIEW COMPLETO DA NOTA.
			EditMediator.getInstance().setChordSelected(false);
			// -1 has no note or octave to edit, but the length still shows.
			if (noteName != -1) {
				noteSpinner.setEnabled(true);
				octaveSpinner.setEnabled(true);
			} else {
				noteSpinner.setEnabled(false);
				octaveSpinner.setEnabled(false);
			}

			lengthSpinner.setVisible(true);

			chordCombo.setVisible(false);
			comboPanel.setEnabled(false);

			setLength(noteRythm);
			// A single note uses its own stored accident rather than a chord entry's.
			int acc = BaseFacade.getInstance().getNoteRealAccident(addrSelected);
			setNote(noteName, acc);
			setOctave(noteName);
		}
	}

	/**
	 * Define a oitava da nota ou do acorde para o respectivo pitch.
	 *  
	 * <dl>
	 * 	<dt><b>Pre-Condições:</b></dt>
	 * 	<dd>
	 * 		<ul>
	 * 			<li>O pitch deve estar de acordo com o valor encontrado no BaseFacade.</li>
	 * 		</ul>
	 * 	</dd>
	 * 
	 * 	<dt><b>Pós-Condições:</b></dt>
	 * 	<dd>
	 * 		<ul>
	 * 			<li>Será setado a oitava da nota ou a do acorde de acordo com o pitch</li>
	 * 		</ul>
	 * 	</dd>
	 * </dl>
	 *	@param pitch
	 */
	public void setOctave(int pitch) {

		// Example: pitch 60 gives 60 / 12 = 5, minus 2 is 3, so oIcon[3]. A pitch below 24 gives a
		// negative octave and leaves the spinner unchanged.
		int oct = pitch / 12;
		oct -= 2;
		if (oct == 0) {
			octaveSpinner.setValue(oIcon[0]);
		} else if (oct == 1) {
			octaveSpinner.setValue(oIcon[1]);
		} else if (oct == 2) {
			octaveSpinner.setValue(oIcon[2]);
		} else if (oct == 3) {
			octaveSpinner.setValue(oIcon[3]);
		} else if (oct == 4) {
			octaveSpinner.setValue(oIcon[4]);
		} else if (oct == 5) {
			octaveSpinner.setValue(oIcon[5]);
		} else if (oct == 6) {
			octaveSpinner.setValue(oIcon[6]);
		} else if (oct == 7) {
			octaveSpinner.setValue(oIcon[7]);
		} else if (oct == 8) {
			octaveSpinner.setValue(oIcon[8]);
		} else if (oct == 9) {
			octaveSpinner.setValue(oIcon[9]);
		} else if (oct == 10) {
			octaveSpinner.setValue(oIcon[10]);
		} else if (oct == 11) {
			octaveSpinner.setValue(oIcon[11]);
		}

	}

	/**
	 * Define a nota de acordo com o pitch passado com o respectivo acidente.
	 * 
	 *	@param pitch pitch da Nota
	 *	@param noteAccident Acidente da nota a ser tocada.
	 */
	public void setNote(int pitch, int noteAccident) {
		// Pitch class from 0 (C) to 11. Example: 61 gives 1, shown as the C sharp icon when the
		// accident is 1 and as the D flat icon otherwise. A negative pitch such as -1 gives a
		// negative remainder and leaves the spinner unchanged.
		int note = pitch % 12;

		int scale = BaseFacade.getInstance().getScale();

		int scaleAccident = 0;
		if (scale >= 7) {
			scaleAccident = 1;
		} else {
			scaleAccident = 2;
		}
		
		MusicMath mMath = MusicMath.getInstance();
		// A note's own accident overrides the scale only for accident pitches. Naturals show the
		// same icon either way.
		if (mMath.isAccident(pitch) && scaleAccident != noteAccident) {
			scaleAccident = noteAccident;
		}

		if (note == 0) {
			noteSpinner.setValue(nIcon[0]);
		} else if (note == 1) {
			if (scaleAccident == 1) {
				noteSpinner.setValue(nIcon[1]);
			} else {
				noteSpinner.setValue(nIcon[5]);
			}
		} else if (note == 2) {
			noteSpinner.setValue(nIcon[3]);
		} else if (note == 3) {
			if (scaleAccident == 1) {
				noteSpinner.setValue(nIcon[4]);
			} else {
				noteSpinner.setValue(nIcon[8]);
			}
		} else if (note == 4) {
			noteSpinner.setValue(nIcon[6]);
		} else if (note == 5) {
			noteSpinner.setValue(nIcon[9]);
		} else if (note == 6) {
			if (scaleAccident == 1) {
				noteSpinner.setValue(nIcon[10]);
			} else {
				noteSpinner.setValue(nIcon[14]);
			}
		} else if (note == 7) {
			noteSpinner.setValue(nIcon[12]);
		} else if (note == 8) {
			if (scaleAccident == 1) {
				noteSpinner.setValue(nIcon[13]);
			} else {
				noteSpinner.setValue(nIcon[17]);
			}
		} else if (note == 9) {
			noteSpinner.setValue(nIcon[15]);
		} else if (note == 10) {
			if (scaleAccident == 1) {
				noteSpinner.setValue(nIcon[16]);
			} else {
				noteSpinner.setValue(nIcon[20]);
			}
		} else if (note == 11) {
			noteSpinner.setValue(nIcon[18]);
		}
	}

	/**
	 * Define o tamanho da nota a ser pintada de acordo com o seu ritmo
	 * 	
	 * 	@param l
	 */
	public void setLength(double l) {
		// Exact == tests hold because every listed length is an exact binary fraction. Any other
		// length keeps the previous icon.
		if (l == 4) {
			lengthSpinner.setValue(iIcon[9]);
		} else if (l == 3) {
			lengthSpinner.setValue(iIcon[8]);
		} else if (l == 2) {
			lengthSpinner.setValue(iIcon[7]);
		} else if (l == 1.5) {
			lengthSpinner.setValue(iIcon[6]);
		} else if (l == 1) {
			lengthSpinner.setValue(iIcon[5]);
		} else if (l == 0.75) {
			lengthSpinner.setValue(iIcon[4]);
		} else if (l == 0.5) {
			lengthSpinner.setValue(iIcon[3]);
		} else if (l == 0.25) {
			lengthSpinner.setValue(iIcon[2]);
		} else if (l == 0.125) {
			lengthSpinner.setValue(iIcon[1]);
		} else if (l == 0.0625) {
			lengthSpinner.setValue(iIcon[0]);
		}
		lengthSpinner.repaint();
	}

	/**
	 * Classe que define o LengthSpinnerUp
	 *
	 */
	public class LengthSpinnerUp implements MouseListener {
		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mouseClicked(MouseEvent e) {
			
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		/**
		 * Fires once per press and release on the up arrow, asking the mediator to lengthen the
		 * selected note.
		 */
		public void mouseReleased(MouseEvent e) {
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.increaseTimeNoteSelected();
		}
	}

	/**
	 * Classe que define o LengthSpinnerDown
	 *
	 */
	public class LengthSpinnerDown implements MouseListener {
		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mouseClicked(MouseEvent e) {
			
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			// Fires once per press and release on the down arrow, asking the mediator to shorten
			// the selected note.
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.reduceTimeNoteSelected();
		}
	}

	
	/**
	 * Classe que define o NoteSpinnerUp
	 *
	 */
	public class NoteSpinnerUp implements MouseListener {
		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mouseClicked(MouseEvent e) {
			
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			// Up arrow of the note spinner. The mediator raises the selected note.
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.increaseNoteSelected();
		}
	}

	/**
	 * Classe que define o NoteSpinnerDown
	 *
	 */
	public class NoteSpinnerDown implements MouseListener {
		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mouseClicked(MouseEvent e) {
		
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			EditMediator editMediator = EditMediator.getInstance();
			// Down arrow of the note spinner. The mediator lowers the selected note.
			editMediator.reduceNoteSelected();
		}
	}

	/**
	 * Classe que define o OctaveSpinnerUp
	 *
	 */
	public class OctaveSpinnerUp implements MouseListener {
		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mouseClicked(MouseEvent e) {
			
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			EditMediator editMediator = EditMediator.getInstance();
			// Up arrow of the octave spinner. The mediator raises the selected note's octave.
			editMediator.increaseOctaveNoteSelected();
		}
	}

	/**
	 * Classe que define o OctaveSpinnerDown
	 *
	 */
	public class OctaveSpinnerDown implements MouseListener {
		public void mousePressed(MouseEvent e) {
			
		}

		public void mouseEntered(MouseEvent e) {
			
		}

		public void mouseExited(MouseEvent e) {
			
		}

		public void mouseMoved(MouseEvent e) {
			
		}

		public void mouseClicked(MouseEvent e) {
			
		}

		public void mouseDragged(MouseEvent e) {
			
		}

		public void mouseReleased(MouseEvent e) {
			EditMediator editMediator = EditMediator.getInstance();
			// Down arrow of the octave spinner. The mediator lowers the selected note's octave.
			editMediator.reduceOctaveNoteSelected();
		}
	}

	/**
	 * Classe que define o DeleteAction
	 *
	 */
	public class DeleteAction extends AbstractAction implements ActionListener {
		/**
		 * Runs on every click of the delete toggle button, whichever state the toggle ends in.
		 */
		public void actionPerformed(ActionEvent ae) {
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.deleteNoteSelected();
		}
	}

	/**
	 * Classe que define o PauseAction
	 *
	 */
	public class PauseAction extends AbstractAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.turnIntoPauseNoteSelected();
		}
	}

	/**
	 * Classe que define o LigatureAction
	 *
	 */
	public class LigatureAction extends AbstractAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			EditMediator editMediator = EditMediator.getInstance();
			editMediator.deleteLigature();
		}
	}
}
