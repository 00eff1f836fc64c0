/*
 * Lets a user load a ".mid", ".midi" or ".kar" file, inspect its tracks in a table, play them with
 * solo and mute controls and a position slider, and convert checked tracks into ".tom" score files
 * through FileIOSupport. The constructor builds three panels, then lists the install directory's
 * "midis" folder and loads the first file that both opens and yields track information. The browse
 * and left/right buttons replace or walk that same fileList, each time reopening the player and
 * refilling the table model. Playback goes through the PlayMediator instance, while a
 * java.util.Timer runs a SliderTask every second to move the slider and to reset the controls once
 * playback has ended. A static helper sends a file and form fields as a multipart HTTP request and
 * returns the response stream.
 */
package eteg.easyplay.converter;

import eteg.easyplay.control.ContextMediator;
import eteg.easyplay.control.PlayMediator;
import eteg.easyplay.data.BaseFacade;
import eteg.easyplay.data.Score;
import eteg.easyplay.gui.MainMenuBar;
import eteg.easyplay.io.FileIOSupport;
import eteg.easyplay.util.Messages;
import eteg.easyplay.util.SimpleFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Most child components are created by the get...Panel builders that the constructor calls and are
 * kept in these fields, so the listeners and setPanelState can reach them later.
 */
public class Converter extends JPanel {
	private JPanel contentPanel;

	private JPanel fileSelectPanel;

	private JTextField textField;

	private JToolBar toolBarFileSelect;

	/**
	 * Files the left and right buttons step through, in the order listFiles returned them; set at
	 * start-up and by the browse button, where a single chosen file becomes a one-element array.
	 */
	private File fileList[];

	/**
	 * Index in fileList of the file whose path is in textField and whose tracks fill the table;
	 * the navigation searches start one step away from it.
	 */
	int fileListPosition;

	private JPanel tracksPanel;

	private JTable tracksTable;

	private TracksTableModel model;

	private JScrollPane scrollPane;

	private JPanel buttonsPanel;

	private JToolBar toolBarButtonsPanel;

	private JCheckBox checkBoxUniqueFile;

	private JCheckBox checkSelectAllTracks;

	private JButton playButton;

	private JButton stopButton;

	private JButton pauseButton;

	private JSlider sliderTempoMidi;
	
	private JButton convertButton;

	private JButton convertLocalButton;

	private JButton browseButton;

	private JButton rightButton;

	private JButton leftButton;

	private PlayMediator playMediator;

	/**
	 * Replaced on every play, because a java.util.Timer that has been cancelled rejects new tasks;
	 * stop, pause and SliderTask all cancel it.
	 */
	private Timer timer;

	public static final String IMG_PATH = "/resources/images/";

	/**
	 * Read only while getButtonsPanel builds the conversion panel, which is why the constructor
	 * assigns it before building the panels; changing it later does not add or remove the local
	 * conversion button.
	 */
	public boolean enableLocalConversion = false;

	/**
	 * Slider scale: the playback position is shown as a fraction of this value, so at 1000 a
	 * slider value of 250 means a quarter of the sequence's ticks.
	 */
	private int MAX_VALUE_PLAY_SLIDER = 1000;

	/**
	 * The builders must run before setInitialFields, because it writes to textField and the table
	 * model and toggles the buttons and slider, all of which the builders create.
	 */
	public Converter(boolean enableLocalConversion) {
		this.enableLocalConversion = enableLocalConversion;
		playMediator = PlayMediator.getInstance();
		timer = new Timer();
		fileSelectPanel = getFileSelectPanel();
		tracksPanel = getTracksPanel();
		buttonsPanel = getButtonsPanel();

		setInitialFields();

		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(fileSelectPanel, BorderLayout.NORTH);
		contentPanel.add(tracksPanel, BorderLayout.CENTER);
		contentPanel.add(buttonsPanel, BorderLayout.SOUTH);

		this.setLayout(new BorderLayout());
		this.add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Tries the folder's files in listing order and keeps the first one that both opens in the
	 * player and yields track information; failures are printed and the loop moves on. If the
	 * folder is missing, listFiles returns null, reading its length throws, and the outer catch
	 * leaves the controls disabled, just as when no file opens.
	 */
	private void setInitialFields() {
		textField.setEditable(false);

		// Seta padrão
		try {
			// seta o primeiro arquivo midi para manipulação
			boolean foundFile = false;
			File file = new File(MainMenuBar.getInstallDirectory() + File.separator + "midis"
					+ File.separator);
			fileList = file.listFiles(new SimpleFileFilter(
					new String[] { "mid", "midi", "kar" }, ResourceBundle.getBundle(
							"resources.Easyplay").getString("arquivos.midi.kar")));

			if (fileList.length > 0) {
				for (int i = 0; i < fileList.length; i++) {
					try {
						// textField and fileListPosition are written only after both calls
						// succeed, so they name the file whose tracks the table now shows.
						playMediator.openMidiNoException(fileList[i]);
						model
								.setData(FileIOSupport
										.getMidiTracksInformation(fileList[i]));
						textField.setText(fileList[i].getAbsolutePath());
						fileListPosition = i;
						foundFile = true;
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (foundFile) {
				setPanelState(true);
			} else {
				textField.setText(""); // remove caminho midi_initial
				setPanelState(false);
			}

		} catch (Exception e) {
			setPanelState(false);
		}
	}

	/**
	 * Builds the path field, made read-only later by setInitialFields, and the browse, left and
	 * right toolbar buttons, keeping each in its field; it has to run before setInitialFields and
	 * setPanelState, which use them.
	 */
	protected JPanel getFileSelectPanel() {
		JPanel fileSelectPanel = new JPanel();
		fileSelectPanel.setLayout(new BorderLayout());
		fileSelectPanel
				.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay")
						.getString("border.selecionar.midi")));


		textField = new JTextField(50);
		
		fileSelectPanel.add(textField, BorderLayout.CENTER);

		toolBarFileSelect = new JToolBar();
		toolBarFileSelect.setFloatable(false);

		// Botão abrir
		browseButton = new JButton(new ImageIcon(getImage("open.gif")));
		browseButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("tooltip.abrir.dir.file"));
		browseButton.addActionListener(new BrowseButtonListener());

		toolBarFileSelect.add(browseButton);

		// Botão navegar esquerda
		leftButton = new JButton(new ImageIcon(getImage("left.gif")));
		leftButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("tooltip.navegar.esquerda"));
		leftButton.addActionListener(new LeftButtonListener());

		toolBarFileSelect.add(leftButton);

		// Botão navegar direita
		rightButton = new JButton(new ImageIcon(getImage("right.gif")));
		rightButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("tooltip.navegar.direita"));
		rightButton.addActionListener(new RightButtonListener());

		toolBarFileSelect.add(rightButton);

		fileSelectPanel.add(toolBarFileSelect, BorderLayout.WEST);

		return fileSelectPanel;
	}

	/**
	 * Builds the player toolbar, the select-all check box and the conversion box, keeping each
	 * control in its field. Pause starts disabled and is enabled only by play(). The local
	 * conversion button exists only when enableLocalConversion is true, and setPanelState never
	 * touches it, so it stays enabled whether or not a file is loaded.
	 */
	protected JPanel getButtonsPanel() {
		JPanel buttonsPanelContent = new JPanel();
		buttonsPanelContent.setLayout(new BorderLayout());

		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new BorderLayout());

		JPanel playButtonsPanel = new JPanel();
		playButtonsPanel.setLayout(new BorderLayout());

		// Configura o painel de botões de execução de midi (play, stop...)
		toolBarButtonsPanel = new JToolBar();
		toolBarButtonsPanel.setFloatable(false);

		playButton = new JButton(new ImageIcon(getImage("play.gif")));
		playButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("button.tocar.midi"));
		playButton.addActionListener(new PlayButtonListener());

		toolBarButtonsPanel.add(playButton, BorderLayout.WEST);

		pauseButton = new JButton(new ImageIcon(getImage("pause.gif")));
		pauseButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("button.pausar.midi"));
		pauseButton.addActionListener(new PauseButtonListener());
		pauseButton.setEnabled(false);

		toolBarButtonsPanel.add(pauseButton, BorderLayout.WEST);

		stopButton = new JButton(new ImageIcon(getImage("stop.gif")));
		stopButton.setToolTipText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("button.parar.midi"));
		stopButton.addActionListener(new StopButtonListener());

		toolBarButtonsPanel.add(stopButton, BorderLayout.WEST);

		// Range 0 to MAX_VALUE_PLAY_SLIDER; at 1000 the major ticks fall every 100 and the minor
		// ones every 50. It stays disabled until a file loads and while playback runs, since
		// play() reads it as the start position.
		sliderTempoMidi = new JSlider(SwingConstants.HORIZONTAL, 0,
				MAX_VALUE_PLAY_SLIDER, 0);
		sliderTempoMidi.setEnabled(false);

		// Configura o slider para apresentar corretamente sua
		// barra de progresso.
		sliderTempoMidi.setMajorTickSpacing(MAX_VALUE_PLAY_SLIDER / 10);
		sliderTempoMidi.setMinorTickSpacing(MAX_VALUE_PLAY_SLIDER / 20);
		sliderTempoMidi.setPaintTicks(true);
		sliderTempoMidi.setPaintLabels(false);
		toolBarButtonsPanel.add(sliderTempoMidi, BorderLayout.WEST);

		checkSelectAllTracks = new JCheckBox(ResourceBundle.getBundle(
				"resources.Easyplay").getString("checkbox.selecionar.todas.tracks"));
		checkSelectAllTracks.setSelected(false);
		checkSelectAllTracks.setEnabled(false);

		// Ao pressionar este botao, todas as tracks sáo selecionadas
		checkSelectAllTracks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				for (int i = 0; i < model.data.length; i++) {
					model.setValueAt(new Boolean(checkSelectAllTracks.isSelected()),
							i, 7);
				}
			}
		});

		// adiciona aos paineis os componentes referentes
		// a barra de ferramentas de execucao
		playButtonsPanel.add(toolBarButtonsPanel, BorderLayout.WEST);
		playButtonsPanel.add(new JPanel(), BorderLayout.CENTER);
		playButtonsPanel.add(checkSelectAllTracks, BorderLayout.EAST);

		// Configura o painel de botôes de conversáo de midi
		JPanel convertButtonsPanel = new JPanel();

		convertButtonsPanel.setBorder(new TitledBorder(ResourceBundle.getBundle(
				"resources.Easyplay").getString("border.converter.midi")));

		checkBoxUniqueFile = new JCheckBox(ResourceBundle.getBundle(
				"resources.Easyplay").getString("checkbox.unico.arquivo"));
		checkBoxUniqueFile.setSelected(true);
		checkBoxUniqueFile.setEnabled(false);

		convertButtonsPanel.add(checkBoxUniqueFile);

		convertButton = new JButton();
		convertButton.setText(ResourceBundle.getBundle("resources.Easyplay")
				.getString("button.converter.midi"));

		convertButton.addActionListener(new ConvertButtonListener());

		convertButtonsPanel.add(convertButton);

		if (enableLocalConversion) {
			convertLocalButton = new JButton();
			convertLocalButton.setText("Conversor Local");
			convertLocalButton.addActionListener(new ConvertLocalButtonListener());
			convertButtonsPanel.add(convertLocalButton);
		}

		// Disabling a JPanel does not disable the components inside it; the convert button's state
		// is set by setPanelState.
		convertButtonsPanel.setEnabled(false);

		// Adiciona os paineis
		buttonsPanel.add(playButtonsPanel, BorderLayout.NORTH);
		buttonsPanel.add(convertButtonsPanel, BorderLayout.CENTER);

		// Organiza espaco
		buttonsPanelContent.add(buttonsPanel, BorderLayout.SOUTH);

		return buttonsPanelContent;
	}

	/**
	 * Creates the one TracksTableModel the whole class shares, so it has to run before
	 * setInitialFields calls setData.
	 */
	private JPanel getTracksPanel() {
		JPanel tracksPanel = new JPanel();
		tracksPanel.setLayout(new BorderLayout());
		tracksPanel.setBorder(new TitledBorder(ResourceBundle.getBundle(
				"resources.Easyplay").getString("border.selecionar.tracks.midi")));

		model = new TracksTableModel();
		tracksTable = new JTable(model);

		// Configura o tamanho da tabela
		initColumnSizes(tracksTable, model);

		// Adiciona o scroll para a tabela
		scrollPane = new JScrollPane(tracksTable);
		tracksTable.setPreferredScrollableViewportSize(new Dimension(700, 250));

		tracksPanel.add(scrollPane, BorderLayout.CENTER);

		return tracksPanel;
	}

	/**
	 * Sizes columns from the model's sample values rather than from loaded data. Columns 0 to 3
	 * are capped at 40 pixels, column 4 at 90 and column 7 at 70; only the two name columns get a
	 * preferred width, the larger of header width and sample cell width.
	 */
	private void initColumnSizes(JTable table, TracksTableModel model) {
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		Object[] longValues = model.longValues;

		for (int i = 0; i < model.getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);

			// A TableColumn has no header renderer of its own unless one is set, so this lookup
			// can throw; the catch then leaves headerWidth at its previous value, zero for the
			// first column.
			try {
				comp = column.getHeaderRenderer().getTableCellRendererComponent(null,
						column.getHeaderValue(), false, false, 0, 0);
				headerWidth = comp.getPreferredSize().width;
			} catch (Exception e) {
			}

			// Renders the column's longValues sample with the table's default renderer for that
			// column class, to measure how wide a typical cell is.
			comp = table.getDefaultRenderer(model.getColumnClass(i))
					.getTableCellRendererComponent(table, longValues[i], false, false,
							0, i);
			cellWidth = comp.getPreferredSize().width;

			switch (i) {
			case 0:
			case 1:
			case 2:
			case 3:
				column.setMaxWidth(40);
				break;
			case 4:
				column.setMaxWidth(90);
				break;
			case 5:
			case 6:
				column.setPreferredWidth(Math.max(headerWidth, cellWidth));
				break;
			case 7:
				column.setMaxWidth(70);
				break;
			}
		}
	}

	/**
	 * IMG_PATH starts with "/", so the name is resolved from the classpath root rather than this
	 * class's package; getResource returns null when the image is absent.
	 */
	private static URL getImage(String filename) {
		return Converter.class.getResource(IMG_PATH + filename);
	}

	// Modelo da tabela
	class TracksTableModel extends AbstractTableModel {
		/**
		 * Each row holds solo, mute, track number, channel, instrument number, track name,
		 * instrument name and the convert-selection flag, in that column order. The single
		 * placeholder row gives getColumnClass a row 0 to read before any file is loaded, so the
		 * Boolean columns render as check boxes from the start.
		 */
		Object[][] data = {{new Boolean(false), new Boolean(false), new Integer(0),
				new Integer(0), new Integer(0),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.track.nome"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.nome.instrumento"), new Boolean(false)}};

		String[] columnNames = {
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.solo.on"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.mute.on"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.track"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.canal"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.instrumento"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.track.nome"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.nome.instrumento"),
				ResourceBundle.getBundle("resources.Easyplay").getString(
						"table.column.selecionar")};

		/**
		 * Widest sample value per column, used only by initColumnSizes to measure cells.
		 */
		public final Object[] longValues = {Boolean.TRUE, Boolean.TRUE,
				new Integer(20), new Integer(16), new Integer(23), "Track", "Guitar",
				Boolean.TRUE};

		public int getColumnCount() {
			return columnNames.length;
		}

		public int getRowCount() {
			return data.length;
		}

		public String getColumnName(int col) {
			return columnNames[col];
		}

		public Object getValueAt(int row, int col) {
			return data[row][col];
		}

		/**
		 * Takes the class from row 0, so every row must keep the same type in each column; setData
		 * fills Boolean, Integer and String cells in the same positions as the placeholder row.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		/**
		 * Only solo, mute and the convert-selection column can be edited by the user.
		 */
		public boolean isCellEditable(int row, int col) {
			switch (col) {
			case 0:
			case 1:
			case 7:
				return true;
			default:
				return false;
			}
		}

		/**
		 * Stores the value, and for solo or mute also tells the player about the track number in
		 * column 2, then copies the value to every row with that same track number. When two rows
		 * both hold track 2, ticking solo on one ticks the other as well. The loops read the outer
		 * model field, which is this same instance.
		 */
		public void setValueAt(Object value, int row, int col) {
			data[row][col] = value;

			if (col == 0)// solo
			{
				playMediator.soloTrack((Integer) data[row][2], ((Boolean) value)
						.booleanValue());

				// define que todos os canais corresponentes ao midi
				// tenham efeitos sobrecarregados.
				for (int i = 0; i < model.data.length; i++) {
					if (((Integer) model.data[i][2])
							.equals((Integer) model.data[row][2])) {
						model.data[i][0] = value;
						fireTableCellUpdated(i, 0);
					}
				}
			} else if (col == 1)// mute
			{
				playMediator.muteTrack((Integer) data[row][2], ((Boolean) value)
						.booleanValue());

				// define que todos os canais corresponentes ao midi
				// tenham efeitos sobrecarregados.
				for (int i = 0; i < model.data.length; i++) {
					if (((Integer) model.data[i][2])
							.equals((Integer) model.data[row][2])) {
						model.data[i][1] = value;
						fireTableCellUpdated(i, 1);
					}
				}
			}

			// The edited cell is announced last; for solo and mute the loop has already announced
			// it once.
			fireTableCellUpdated(row, col);
		}

		/**
		 * Each list entry is a String array whose first three items are decimal text for track,
		 * channel and instrument, parsed by the Integer constructor, so non-numeric text throws
		 * NumberFormatException before the table changes; items 3 and 4 are the names. For example
		 * {"2","1","25","Piano","Guitar"} becomes false, false, 2, 1, 25, "Piano", "Guitar",
		 * false. The array is replaced whole, clearing every check box, and an empty list leaves
		 * zero rows.
		 */
		public void setData(ArrayList tracks) {
			Object[][] trackList = new Object[tracks.size()][8];

			for (int i = 0; i < tracks.size(); i++) {
				String[] track = (String[]) tracks.get(i);

				trackList[i][0] = new Boolean(false); // solo
				trackList[i][1] = new Boolean(false); // mute
				trackList[i][2] = new Integer(track[0]); // track
				trackList[i][3] = new Integer(track[1]); // canal
				trackList[i][4] = new Integer(track[2]); // instrumento
				trackList[i][5] = track[3]; // track nome
				trackList[i][6] = track[4]; // nome instrumento
				trackList[i][7] = new Boolean(false);
			}

			data = trackList;

			fireTableDataChanged();
		}
	}

	/**
	 * Enables or disables the file-dependent controls together; pause is disabled here in both
	 * cases, because only play() turns it on.
	 */
	private void setPanelState(boolean value) {
		playButton.setEnabled(value);
		pauseButton.setEnabled(false);
		stopButton.setEnabled(value);
		sliderTempoMidi.setEnabled(value);
		checkSelectAllTracks.setEnabled(value);
		checkBoxUniqueFile.setEnabled(value);
		convertButton.setEnabled(value);

		rightButton.setEnabled(value);
		leftButton.setEnabled(value);

		tracksTable.setEnabled(value);
	}

	/**
	 * Stops playback; the running SliderTask then finds nothing running on its next tick and
	 * cancels the timer itself.
	 */
	public void prepareToClose(){
		playMediator.stopMidi();
	}
	
	// Tarefa do slider do player de midi
	private class SliderTask extends TimerTask {
		/**
		 * Runs on the timer's thread once a second. While playing it scales the tick position to
		 * the slider: tick 2400 of 9600 gives round(2400 * 1000 / 9600) = 250. Once playback is
		 * not running, whether it ended or was stopped elsewhere, it cancels the timer and puts
		 * the controls in the stopped state with the slider back at zero.
		 */
		public void run() {
			// confere se o mídi esta em execucao
			if (playMediator.isRunning()) {
				// pega a posicao do tick dentro da midia
				int position = (int) playMediator.getTickPosition();
				// pega o tamanho total da midia
				int length = (int) playMediator.getTickLength();
				// obtem proporcao do slider
				int sliderPosition = Math
						.round((float) position * MAX_VALUE_PLAY_SLIDER / length);
				// seta valor acoplado da midia
				sliderTempoMidi.setValue(sliderPosition);
			} else {
				// cancela timer
				timer.cancel();
				// seta botoes no estado de mídia em "stop"
				playButton.setEnabled(true);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(false);
				sliderTempoMidi.setEnabled(true);
				sliderTempoMidi.setValue(0);
			}
		}
	}

	public class PlayButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			play();
		}
	}

	/**
	 * Does nothing if a sequence is already running, and only shows a warning when sound is off.
	 * The start tick comes from the slider: with 9600 ticks and the slider at 250, playback starts
	 * at tick 2400, so after a pause it resumes from the slider's last position.
	 */
	private void play() {
		if (BaseFacade.getInstance().getSoundStatus()) {
			if (!playMediator.isRunning()) {
				try {
					// Pause, stop and the end of the track close the sequencer, which then holds
					// no sequence, so each play opens the file again.
					playMediator.stopMidi();
					playMediator.openMidiNoException(new File(textField.getText()));
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(ContextMediator.getInstance().getMainWindow(),
							ResourceBundle.getBundle("resources.Easyplay").getString(
									"msg.erro.abrir.arquivo.midi"), ResourceBundle.getBundle(
									"resources.Easyplay").getString("msg.title.atencao"),
							JOptionPane.WARNING_MESSAGE);
					return;
				}
				// calcula a posicao inicial a partir do slider
				long position = Math.round((double) playMediator.getTickLength()
						* sliderTempoMidi.getValue() / MAX_VALUE_PLAY_SLIDER);
				// inicia a execucao do midi a partir da posicao
				PlayMediator.getInstance().playMidi(position);

				// Solo and mute are applied again from the table because the file was just
				// reopened and started.
				for (int i = 0; i < model.data.length; i++) {
					playMediator.soloTrack((Integer) model.data[i][2],
							((Boolean) model.data[i][0]).booleanValue());
					playMediator.muteTrack((Integer) model.data[i][2],
							((Boolean) model.data[i][1]).booleanValue());
				}

				// The slider is locked while playing, since SliderTask moves it and play() reads
				// it only at start.
				playButton.setEnabled(false);
				pauseButton.setEnabled(true);
				stopButton.setEnabled(true);
				sliderTempoMidi.setEnabled(false);

				// reinicia o temporizador
				timer.cancel();
				// Cancelling first stops any SliderTask left from an earlier play before the new
				// timer is made.
				timer = new Timer();

				// define temporizador para o slider
				SliderTask task = new SliderTask();
				// First update at once, then every 1000 ms.
				timer.scheduleAtFixedRate(task, 0, 1000);
			}
		} else {
			Messages.getInstance().warningNoSound();
		}
	}

	// Ao pressionar o botão de parar o midi e resetar o slider
	public class StopButtonListener implements ActionListener {
		/**
		 * Stops playback and resets the slider to zero, so the next play starts from the first
		 * tick, whereas pause leaves the slider where it is. When sound is off nothing is stopped
		 * and only the warning is shown.
		 */
		public void actionPerformed(ActionEvent event) {
			if (BaseFacade.getInstance().getSoundStatus()) {
				playMediator.stopMidi();
				playButton.setEnabled(true);
				pauseButton.setEnabled(false);
				stopButton.setEnabled(false);
				sliderTempoMidi.setEnabled(true);
				timer.cancel();
				sliderTempoMidi.setValue(0);
			} else {
				Messages.getInstance().warningNoSound();
			}

		}
	}

	/**
	 * A click while playing stops the sequence but keeps the slider value and leaves the pause
	 * button enabled; the next click finds nothing running and calls play(), which starts from the
	 * slider's tick, within about a second of where playback stopped.
	 */
	public class PauseButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (playMediator.isRunning()) {
				playMediator.stopMidi();
				playButton.setEnabled(true);
				sliderTempoMidi.setEnabled(true);
				timer.cancel();
			} else {
				play();
			}
		}
	}

	/**
	 * Searches forward from the file after the current one for the first that opens and yields
	 * tracks, skipping failures. With fileListPosition 2, if file 3 fails and file 4 loads, the
	 * position becomes 4. When none loads, a warning is shown and the position stays as it was; at
	 * the end of the list, or before any listing exists, nothing happens.
	 */
	public class RightButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (fileList != null && (fileListPosition + 1 < fileList.length)) {
				boolean foundFile = false;

				for (int i = fileListPosition + 1; i < fileList.length; i++) {
					try {
						playMediator.openMidiNoException(fileList[i]);
						model
								.setData(FileIOSupport
										.getMidiTracksInformation(fileList[i]));
						fileListPosition = i;
						textField.setText(fileList[i].getAbsolutePath());
						foundFile = true;
						// setData has cleared every selection, so the select-all box is cleared to
						// match.
						checkSelectAllTracks.setSelected(false);
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (foundFile) {
					setPanelState(true);
				} else {
					JOptionPane
							.showMessageDialog(
									ContextMediator.getInstance().getMainWindow(),
									ResourceBundle.getBundle("resources.Easyplay")
											.getString("msg.erro.abrir.arquivo.midi"),
									ResourceBundle.getBundle("resources.Easyplay")
											.getString("msg.title.atencao"),
									JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/**
	 * Mirrors the right button: searches backwards from the file before the current one, skipping
	 * files that fail, and does nothing at index 0.
	 */
	public class LeftButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (fileList != null && (fileListPosition - 1 >= 0)) {
				boolean foundFile = false;

				for (int i = fileListPosition - 1; i >= 0; i--) {
					try {
						playMediator.openMidiNoException(fileList[i]);
						model
								.setData(FileIOSupport
										.getMidiTracksInformation(fileList[i]));
						textField.setText(fileList[i].getAbsolutePath());
						fileListPosition = i;
						foundFile = true;
						fileListPosition = i;
						checkSelectAllTracks.setSelected(false);
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (foundFile) {
					setPanelState(true);
				} else {
					JOptionPane
							.showMessageDialog(
									ContextMediator.getInstance().getMainWindow(),
									ResourceBundle.getBundle("resources.Easyplay")
											.getString("msg.erro.abrir.arquivo.midi"),
									ResourceBundle.getBundle("resources.Easyplay")
											.getString("msg.title.atencao"),
									JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	/**
	 * Opens a chooser at the folder of the current path, or at the path itself if it is a folder;
	 * cancelling leaves everything unchanged. A chosen folder is listed with a filter and a chosen
	 * file becomes a one-element list, then the first entry that opens and yields tracks is
	 * loaded. An empty listing and an unloadable listing show different warnings, and both clear
	 * the path and disable the controls.
	 */
	public class BrowseButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Kept as the start folder only if resolving the path field throws; with an empty
			// field getParent returns null and JFileChooser opens at its default directory.
			String path = MainMenuBar.getInstallDirectory() + File.separator + "midis"
					+ File.separator;
			String dir = path;

			if (!(textField.getText() == null)) {
				try {
					File file = new File(textField.getText());
					if (file.isDirectory()) {
						dir = file.getCanonicalPath();
					} else {
						dir = file.getParent();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			JFileChooser chooseDirectory = new JFileChooser(dir);
			chooseDirectory.setDialogTitle(ResourceBundle.getBundle("resources.Easyplay")
					.getString("title.escolher.dir.file"));
			chooseDirectory.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

			SimpleFileFilter filter = new SimpleFileFilter(new String[] {"mid", "midi",
					"kar"}, ResourceBundle.getBundle("resources.Easyplay").getString(
					"arquivos.midi.kar"));

			chooseDirectory.addChoosableFileFilter(filter);

			int returnVal = chooseDirectory.showOpenDialog(Converter.this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = chooseDirectory.getSelectedFile();

				if (file.isDirectory()) {
					filter = new SimpleFileFilter(new String[] {"mid", "midi", "kar"},
							ResourceBundle.getBundle("resources.Easyplay").getString(
									"arquivos.midi.kar"), false);
					// Whatever listFiles returns here becomes the list the left and right buttons
					// walk.
					fileList = file.listFiles(filter);
				} else {
					// A single chosen file is taken as is, so the chooser's filter is the only
					// extension check on it.
					fileList = new File[] {file};
				}

				boolean foundFile = false;

				if (fileList.length > 0) {
					for (int i = 0; i < fileList.length; i++) {
						try {
							playMediator.openMidiNoException(fileList[i]);
							model.setData(FileIOSupport
									.getMidiTracksInformation(fileList[i]));
							fileListPosition = i;
							textField.setText(fileList[i].getAbsolutePath());
							foundFile = true;
							checkSelectAllTracks.setSelected(false);
							break;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					if (!foundFile) {
						JOptionPane
								.showMessageDialog(
										ContextMediator.getInstance().getMainWindow(),
										ResourceBundle
												.getBundle("resources.Easyplay")
												.getString(
														"msg.erro.abrir.arquivo.midi"),
										ResourceBundle.getBundle("resources.Easyplay")
												.getString("msg.title.atencao"),
										JOptionPane.WARNING_MESSAGE);
					}
				} else {
					JOptionPane.showMessageDialog(ContextMediator.getInstance()
							.getMainWindow(), ResourceBundle.getBundle(
							"resources.Easyplay").getString("msg.nao.ha.arquivo.midi"),
							ResourceBundle.getBundle("resources.Easyplay").getString(
									"msg.title.atencao"), JOptionPane.WARNING_MESSAGE);
				}

				if (foundFile) {
					setPanelState(true);
				} else {
					textField.setText("");
					setPanelState(false);
				}
			}
		}
	}

	/**
	 * Converts checked rows into ".tom" files in the system temporary folder through the
	 * FileIOSupport instance. In single-file mode the checked rows become one spec such as
	 * "2:1:25;3:9:0;" and "song.mid" is saved as "song.tom"; otherwise each checked row is
	 * converted on its own. These specs carry no track name, unlike the ones ConvertButtonListener
	 * builds.
	 */
	public class ConvertLocalButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			int instNumber, channelNumber, trackNumber;
			String name;
			FileIOSupport fio = FileIOSupport.getInstance();

			// Ativa o cursor de trabalho;
			Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
			contentPanel.setCursor(hourglassCursor);

			if (checkBoxUniqueFile.isSelected()) {
				String tracksData = "";

				// With no row checked, the empty spec is still passed to loadMidi.
				for (int i = 0; i < model.data.length; i++) {
					if (((Boolean) model.data[i][7]).booleanValue()) {
						trackNumber = ((Integer) model.data[i][2]).intValue();
						channelNumber = ((Integer) model.data[i][3]).intValue();
						instNumber = ((Integer) model.data[i][4]).intValue();

						tracksData = tracksData + trackNumber + ":" + channelNumber
								+ ":" + instNumber + ";";
					}
				}

				File file = new File(textField.getText());

				File dir = new File(System.getProperty("java.io.tmpdir"));

				String baseNameFile = dir.getAbsolutePath() + File.separator
						+ file.getName().replaceAll(".mid", "").replaceAll(".kar", "")
						+ ".tom";

				// A failure shows one warning; the wait cursor is restored after the branch in
				// either case.
				try {
					Score score = fio.loadMidi(new File(textField.getText()),
							tracksData);
					fio.saveScore(score, baseNameFile);
				} catch (Exception e) {
					JOptionPane
							.showMessageDialog(
									ContextMediator.getInstance().getMainWindow(),
									ResourceBundle.getBundle("resources.Easyplay")
											.getString("erro.ao.salvar"), ResourceBundle
											.getBundle("resources.Easyplay").getString(
													"msg.title.atencao"),
									JOptionPane.WARNING_MESSAGE);
				}
			} else {
				for (int i = 0; i < model.data.length; i++) {
					if (((Boolean) model.data[i][7]).booleanValue()) {
						trackNumber = ((Integer) model.data[i][2]).intValue();
						channelNumber = ((Integer) model.data[i][3]).intValue();
						instNumber = ((Integer) model.data[i][4]).intValue();
						name = (String) model.data[i][6];

						String tracksData = trackNumber + ":" + channelNumber + ":"
								+ instNumber;

						File file = new File(textField.getText());

						File dir = new File(System.getProperty("java.io.tmpdir"));

						// Output goes to the system's temporary folder. "song.mid" with track 2,
						// channel 1, instrument 25 and name "Guitar" gives
						// "song_Track_2_1_25_Guitar.tom". A failed
						// track shows a message, and the loop goes on with the next.
						String baseNameFile = dir.getAbsolutePath()
								+ File.separator
								+ file.getName().replaceAll(".mid", "").replaceAll(
										".kar", "") + "_Track_" + trackNumber + "_"
								+ channelNumber + "_" + instNumber + "_" + name + ".tom";

						try {
							Score score = fio.loadMidi(new File(textField.getText()),
									tracksData);
							fio.saveScore(score, baseNameFile);
						} catch (Exception e) {
							JOptionPane.showMessageDialog(ContextMediator
									.getInstance().getMainWindow(), ResourceBundle
									.getBundle("resources.Easyplay").getString(
											"erro.ao.salvar"), ResourceBundle.getBundle(
									"resources.Easyplay").getString("msg.title.atencao"),
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}
			}

			// Ativa o cursor normal
			Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
			contentPanel.setCursor(normalCursor);
		}
	}

	/**
	 * Converts checked rows and writes the ".tom" output next to the source file named in
	 * textField. In one-file mode all checked tracks go into one score saved as the source path
	 * plus ".tom", so "/m/song.mid" gives "/m/song.mid.tom"; otherwise each track is loaded and
	 * saved separately. Any failure ends the whole conversion with one warning, and files already
	 * saved stay in place.
	 */
	public class ConvertButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			// Ativa o cursor de trabalho;
			Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
			contentPanel.setCursor(hourglassCursor);

			String midiFileName = textField.getText();

			boolean generateOneFile = checkBoxUniqueFile.isSelected();

			String tracks = "";
			for (int i = 0; i < model.data.length; i++) {
				if (((Boolean) model.data[i][7]).booleanValue()) {
					int trackNumber = ((Integer) model.data[i][2]).intValue();
					int channelNumber = ((Integer) model.data[i][3]).intValue();
					int instNumber = ((Integer) model.data[i][4]).intValue();
					String name = ((String) model.data[i][6]);

					// Each selected row adds "track:channel:instrument:name;", e.g.
					// "2:1:25:Guitar;3:9:0:Drums;". The trailing ";" is cut below. A name
					// containing ";" or ":" changes how the string splits.
					tracks += (trackNumber + ":" + channelNumber + ":" + instNumber + ":"
							+ name + ";");
				}
			}

			if (tracks != "") {
				// Drops the trailing separator: "2:1:25:Guitar;3:9:0:Drums;" becomes
				// "2:1:25:Guitar;3:9:0:Drums".
				tracks = tracks.substring(0, tracks.length() - 1);

				try {
					System.out.println(midiFileName);

					String fnames = "";
					File file = new File(midiFileName);

					if (!generateOneFile) {
						// Splitting on ";" gives one "track:channel:instrument:name" piece per
						// checked row; empty pieces are skipped.
						String[] trackValues = tracks.split(";");
						for (int i = 0; i < trackValues.length; i++) {
							if (trackValues[i] != null && !trackValues[i].equals("")) {
								// Cria o nome de arquivo de cada track
								String nameFileTrack = midiFileName;
								// Each colon becomes an underscore, so "/m/song.mid" with
								// "2:1:25:Guitar" gives "/m/song.mid_track_2_1_25_Guitar_.tom".
								nameFileTrack += "_track_"
										+ trackValues[i].replaceAll(":", "_") + "_";
								nameFileTrack += ".tom";

								Score score = FileIOSupport.loadMidi(file, trackValues[i]);
								FileIOSupport.saveScore(score, nameFileTrack);

								// Adiciona o nome deste arquivo
								fnames += nameFileTrack;
								// fnames gathers the saved names joined by ";", with no separator
								// after the last piece.
								if (i < trackValues.length - 1) {
									// se for o último não coloca o separador
									fnames += ";";
								}
							}
						}
					} else {
						Score score = FileIOSupport.loadMidi(file, tracks);

						// From here on midiFileName names the output file, and the success message
						// shows it.
						midiFileName += ".tom";
						FileIOSupport.saveScore(score, midiFileName);
						fnames = midiFileName;
					}
					JOptionPane
							.showMessageDialog(ContextMediator.getInstance()
									.getMainWindow(), ResourceBundle.getBundle(
									"resources.Easyplay").getString(
									"arquivo.salvo.com.sucesso")
									+ "\nNome e caminho do arquivo:\n" + midiFileName,
									"", JOptionPane.INFORMATION_MESSAGE);
				} catch (Exception e) {
					JOptionPane.showMessageDialog(ContextMediator.getInstance()
							.getMainWindow(),
							ResourceBundle.getBundle("resources.Easyplay").getString(
									"msg.erro.conversao"), ResourceBundle.getBundle(
									"resources.Easyplay").getString("msg.title.atencao"),
							JOptionPane.WARNING_MESSAGE);
				}
			} else {
				// Shown when no row is checked; nothing is written.
				JOptionPane.showMessageDialog(ContextMediator.getInstance()
						.getMainWindow(),
						ResourceBundle.getBundle("resources.Easyplay").getString(
								"msg.nao.track.selecionada"), ResourceBundle
								.getBundle("resources.Easyplay").getString(
										"msg.title.atencao"),
						JOptionPane.WARNING_MESSAGE);

			}

			// Ativa o cursor normal
			Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
			contentPanel.setCursor(normalCursor);
		}
	}

	/**
	 * Sends trackNumber, generateOnlyOneFile, the contents of the local file named by
	 * fileNameMidi, and action as multipart/form-data to url + "/" + referencia, and returns the
	 * response stream, which the caller must read and close. A malformed URL yields null instead
	 * of an exception; other I/O failures are thrown as IOException. Each part starts with "--"
	 * and the boundary on its own line, and the body ends with the boundary followed by "--".
	 */
	public static InputStream httpRequest(String url, String referencia,
			String fileNameMidi, String trackNumber, String generateOnlyOneFile,
			String action) throws IOException {
		URL dataURL;
		try {
			dataURL = new URL(url + "/" + referencia);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		URLConnection connection = dataURL.openConnection();
		connection.setAllowUserInteraction(true);
		// Enables a request body; for an HTTP URL this makes the request a POST.
		connection.setDoOutput(true);

		// The boundary separates the parts, so it must not occur inside any part's content, the
		// file bytes included.
		String CONTENT_BOUNDARY = "---------------------------7d330936a02d0";
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + CONTENT_BOUNDARY);
		connection.setRequestProperty("User-Agent", "Mozilla/4.7 [en] (WinNT; U)");
		connection.setRequestProperty("Accept-Language", "pt-br");
		connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		connection
				.setRequestProperty(
						"Accept",
						"image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/vnd.ms-excel, application/msword, application/vnd.ms-powerpoint, application/pdf, application/x-comet, */*");
		connection.setRequestProperty("CACHE-CONTROL", "no-cache");

		OutputStream outStream = connection.getOutputStream();

		outStream.write(("--" + CONTENT_BOUNDARY + "\r\n").getBytes());
		outStream
				.write("Content-Disposition: form-data; name=\"trackNumber\"\r\n\r\n"
						.getBytes());
		outStream.write((trackNumber + "\r\n").getBytes());

		outStream.write(("--" + CONTENT_BOUNDARY + "\r\n").getBytes());
		outStream
				.write("Content-Disposition: form-data; name=\"generateOnlyOneFile\"\r\n\r\n"
						.getBytes());
		outStream.write((generateOnlyOneFile + "\r\n").getBytes());

		outStream.write(("--" + CONTENT_BOUNDARY + "\r\n").getBytes());
		// fileNameMidi is sent as the part's filename exactly as given, path included, and is also
		// the local file opened below.
		outStream
				.write(("Content-Disposition: form-data; name=\"arquivo\"; filename=\""
						+ fileNameMidi + "\"").getBytes());

		// The blank line after the part headers marks where the file bytes begin.
		outStream.write("\r\nContent-Type: audio/mid\r\n\r\n".getBytes());

		FileInputStream in = new FileInputStream(fileNameMidi);
		byte buffer[] = new byte[4098];
		int bytesRead;

		// read returns -1 at end of file, which ends the loop; each pass writes only the bytes
		// actually read.
		while ((bytesRead = in.read(buffer)) > 0) {
			outStream.write(buffer, 0, bytesRead);
		}

		// The CRLF before the boundary ends the file part, since the file bytes carry no
		// terminator of their own.
		outStream.write(("\r\n--" + CONTENT_BOUNDARY + "\r\n").getBytes());
		outStream.write("Content-Disposition: form-data; name=\"action\"\r\n\r\n"
				.getBytes());
		outStream.write((action + "\r\n\r\n").getBytes());

		// The trailing "--" marks the final boundary and closes the form.
		outStream.write(("--" + CONTENT_BOUNDARY + "--\r\n").getBytes());

		outStream.close();

		// The exchange completes here; for an HTTP connection an error status makes getInputStream
		// throw IOException.
		return connection.getInputStream();
	}

}
