/*
 * Builds the Swing panels of a registration wizard and holds the name, email, license and computer
 * id that the user enters. One shared instance, reached through getInstance, serves the panels.
 * Each public panel getter builds its panel on the first request and returns that same panel
 * afterwards. The data form copies each editable text field into a string field when the field
 * loses focus, and it reads the computer id from LicenseCheck once, when the form is built. Button
 * actions go to RegisterController: this class's own listener parses the action command as a state
 * number, and an inner listener sets the register type to getRegisterTypeInitState.
 */
package eteg.easyplay.gui.register;

import eteg.easyplay.license.LicenseCheck;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class RegisterPanels implements ActionListener {

	/**
	 * Set by the first getInstance call and reused after that; the public constructor can still
	 * make other instances that do not share it.
	 */
	private static RegisterPanels instance;

	/**
	 * Panel presenting the initial message to register user
	 */
	private JPanel firstPanel;


	/**
	 * Panel to register comprar na web
	 */
	private JPanel boughtInWeb;

	
	/**
	 * Panel presenting the two types of registration
	 */
	private JPanel registerType;

	/**
	 * Panel for registration on the web
	 */
	private JPanel registerWeb;

	
	/**
	 * Built lazily by getRegisterSuccessPanel from a single bundle message.
	 */
	private JPanel registerSuccess;

	/**
	 * Holds the name field's text as of its last focus loss, or the value from setName; it starts
	 * empty, not null.
	 */
	private String name = "";

	/**
	 * Holds the email field's text as of its last focus loss; getBoughtWebPanel writes this value
	 * back into the field each time it is called.
	 */
	private String email = "";

	/**
	 * Holds the license field's text as of its last focus loss; getBoughtWebPanel resets it to
	 * empty on every call.
	 */
	private String license = "";

	/**
	 * Copied from the computer id field when the form is built, so it reflects LicenseCheck at
	 * that moment.
	 */
	private String computerId = "";

	
	/**
	 * default constructor
	 */
	public RegisterPanels() {
		super();
		
	}

	/**
	 * Get instance singletom pattern
	 */
	public static RegisterPanels getInstance() {
		// Only the first call creates the object; every later call returns the same instance.
		if (instance == null) {
			instance = new RegisterPanels();
		}
		return instance;
	}

	/**
	 * Get message panel (Panel initial message)
	 */
	public JPanel getFirstPanel(boolean trialHasExpired) {
		// The trialHasExpired flag only takes effect on the first call; later calls return the
		// cached panel even when they pass a different flag.
		if (firstPanel == null) {
			firstPanel = createFirstPanel(trialHasExpired);
		}
		return firstPanel;
	}

	/**
	 * Get state first panel
	 * 
	 * @return int
	 */
	public int getFirstInitState() {
		return 1; 
	}

	/**
	 * Panel creation of first message
	 */
	private JPanel createFirstPanel(boolean trialHasExpired) {

		StringBuffer msg = new StringBuffer();
		JPanel headerInfoPanel = new JPanel();

		// The message joins three bundle strings: the attention text, then the expired or regular
		// prompt chosen by the flag, then the generated text. A missing key makes getString throw
		// MissingResourceException.
		msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.first.atention"));
		if (trialHasExpired) {
			msg.append(ResourceBundle.getBundle("resources.Easyplay").getString("label.registro.expirou.registre.se"));
		} else {
			msg.append(ResourceBundle.getBundle("resources.Easyplay").getString("label.registro.registre.se"));
		}
		msg.append(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.first.generated"));

		JLabel msgLabel = new JLabel(msg.toString(), SwingConstants.CENTER);
		headerInfoPanel.add(msgLabel);

		JPanel panel = new JPanel();
		// Vertical glue above and below the header splits the spare height evenly, which keeps the
		// message centered vertically.
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(Box.createVerticalGlue());
		panel.add(headerInfoPanel);
		panel.add(Box.createVerticalGlue());

		return panel;
	}

	/**
	 * The field references stay null until createBoughtWebPanel assigns them, so code that touches
	 * them earlier fails.
	 */
	JFormattedTextField nameTextFieldWeb;

	JFormattedTextField emailTextFieldWeb;

	/**
	 * This initial field is replaced when createBoughtWebPanel creates a new one.
	 */
	JFormattedTextField licenseTextFieldWeb = new JFormattedTextField();

	JFormattedTextField dirTextField = new JFormattedTextField();

	JFormattedTextField computerIdTextFieldWeb;

	JFormattedTextField licenseNumber;

	JFormattedTextField registerId;

	/**
	 * Style 1 is Font.BOLD, so the fields use bold Verdana at 12 points.
	 */
	private Font font = new java.awt.Font("Verdana", 1, 12);
	/*********************************************************************************************************************/
	/* PANEL SHOD ONLINE PURCHASE */
	/**************************************************************************************************************************************************************************/
	/**
	 * Panel and return panel 'online purchase'
	 */
	public JPanel getBoughtWebPanel() {
		if (boughtInWeb == null) {
			boughtInWeb = createBoughtWebPanel();
		}
		
		// emailTextFieldWeb is non-null here because the panel has just been created or already
		// exists. The license field's text is left as it is; only the stored string is cleared,
		// until the field loses focus again.
		emailTextFieldWeb.setText(email);
		license = "";
		return boughtInWeb;
	}

	private JPanel createBoughtWebPanel() {

		StringBuffer msg = new StringBuffer();

		msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.welcome"));

		JLabel msgLabel = new JLabel(msg.toString(), SwingConstants.LEFT);
		JPanel welcomePanel = new JPanel();
		welcomePanel.add(msgLabel, BorderLayout.CENTER);

		JPanel dataPanel = new JPanel();
		dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
		dataPanel.setBorder(new TitledBorder(ResourceBundle.getBundle("resources.Easyplay").getString("border.register.informe")));

		// PANEL NAME

		nameTextFieldWeb = new JFormattedTextField();
		// Each row pairs a 100x25 label panel with a 200x25 field inside a horizontal BoxLayout.
		nameTextFieldWeb.setFont(font);
		nameTextFieldWeb.setText("");
		nameTextFieldWeb.setPreferredSize(new Dimension(200, 25));

		nameTextFieldWeb.setEditable(true);
		nameTextFieldWeb.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent evt) {
			
			}

			@Override
			public void focusLost(FocusEvent evt) {
				// Text typed into the field is captured only when focus leaves it, so reading
				// getName while the field still has focus returns the earlier value.
				name = nameTextFieldWeb.getText();

			}

		});

		JPanel nameLabelPanel = new JPanel();
		nameLabelPanel.setPreferredSize(new Dimension(100, 25));
		JLabel nameLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.name"));
		nameLabelPanel.add(nameLabel);

		JPanel namePanel = new JPanel();
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(nameLabelPanel);
		namePanel.add(nameTextFieldWeb);

		// PANEL EMAIL TEXT FIELD

		emailTextFieldWeb = new JFormattedTextField();
		emailTextFieldWeb.setFont(font);
		emailTextFieldWeb.setText("");
		emailTextFieldWeb.setPreferredSize(new Dimension(200, 25));

		emailTextFieldWeb.setEditable(true);
		emailTextFieldWeb.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent evt) {
			
			}

			@Override
			public void focusLost(FocusEvent evt) {
				// Same focus-loss capture as the name field; the empty focusGained bodies do
				// nothing.
				email = emailTextFieldWeb.getText();

			}

		});

		JPanel emailLabelPanel = new JPanel();
		emailLabelPanel.setPreferredSize(new Dimension(100, 25));

		JLabel emailLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.email"));
		emailLabelPanel.add(emailLabel);

		JPanel emailPanel = new JPanel();
		emailPanel.setLayout(new BoxLayout(emailPanel, BoxLayout.X_AXIS));
		emailPanel.add(emailLabelPanel);
		emailPanel.add(emailTextFieldWeb);

		// PANEL LICENSE

		licenseTextFieldWeb = new JFormattedTextField();
		licenseTextFieldWeb.setFont(font);
		licenseTextFieldWeb.setText("");
		licenseTextFieldWeb.setPreferredSize(new Dimension(200, 25));

		licenseTextFieldWeb.setEditable(true);
		licenseTextFieldWeb.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent evt) {
				
			}

			@Override
			public void focusLost(FocusEvent evt) {
				license = licenseTextFieldWeb.getText();

			}

		});

		JPanel licenseLabelPanel = new JPanel();
		licenseLabelPanel.setPreferredSize(new Dimension(100, 25));

		JLabel licenseLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.license"));
		licenseLabelPanel.add(licenseLabel);

		JPanel licensePanel = new JPanel();
		licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.X_AXIS));
		licensePanel.add(licenseLabelPanel);
		licensePanel.add(licenseTextFieldWeb);

		// PANEL ID COMPUTER

		computerIdTextFieldWeb = new JFormattedTextField();
		computerIdTextFieldWeb.setFont(font);
		// The computer id comes from LicenseCheck and the field is read-only, so the user cannot
		// change it.
		computerIdTextFieldWeb.setText(LicenseCheck.getInstance().getComputerId());
		computerIdTextFieldWeb.setPreferredSize(new Dimension(200, 25));

		computerIdTextFieldWeb.setEditable(false);

		// Captured once here; setComputerId can overwrite it later without changing the field's
		// text.
		computerId = computerIdTextFieldWeb.getText();

		JPanel computerIdLabelPanel = new JPanel();
		computerIdLabelPanel.setPreferredSize(new Dimension(100, 25));

		JLabel computerIdLabel = new JLabel(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.computerId"));
		computerIdLabelPanel.add(computerIdLabel);

		JPanel computerIdPanel = new JPanel();
		computerIdPanel.setLayout(new BoxLayout(computerIdPanel, BoxLayout.X_AXIS));
		computerIdPanel.add(computerIdLabelPanel);
		computerIdPanel.add(computerIdTextFieldWeb);

		dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
		dataPanel.add(namePanel);
		dataPanel.add(emailPanel);
		dataPanel.add(licensePanel);
		dataPanel.add(computerIdPanel);

		// PANEL TITLE

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		// A 50-pixel strut pushes the welcome text and form down from the top edge.
		panel.add(Box.createVerticalStrut(50));
		panel.add(welcomePanel);

		panel.add(dataPanel);

		// Placing the form in NORTH keeps it at its preferred height at the top, while the empty
		// CENTER panel takes up the remaining space.
		JPanel aux = new JPanel(new BorderLayout());
		aux.add(panel, BorderLayout.NORTH);

		aux.add(new JPanel(), BorderLayout.CENTER);

		return aux;
	}

	/********************************************************************************************************************/
	/* PANEL SHOW THE AVAILABLE TYPES OF REGISTER */
	/**************************************************************************************************************************************************************************/
	/**
	 * Panel and return panel 'registration type'
	 */
	public JPanel getRegisterTypePanel() {
		if (registerType == null) {
			registerType = createRegisterTypePanel();
		}
		return registerType;
	}

	/**
	 * Get the types of the initial state panel registration
	 */
	public int getRegisterTypeInitState() {
		return 5; 
	}

	/**
	 * When fired, this sets RegisterController's register type to the fixed value 5 from
	 * getRegisterTypeInitState.
	 */
	private class SetRegisterType implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			RegisterController.getInstance().setRegisterType(getRegisterTypeInitState());
		}
	}

	/**
	 * Panel creation of registration type
	 */
	private JPanel createRegisterTypePanel() {
		JPanel panel = new JPanel();

		StringBuffer msg = new StringBuffer();

		JPanel headerInfoPanel = new JPanel();
		msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.welcome"));

		JLabel msgLabel = new JLabel(msg.toString(), SwingConstants.LEFT);
		headerInfoPanel.add(msgLabel, BorderLayout.CENTER);

		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		panel.add(Box.createVerticalStrut(10));
		panel.add(headerInfoPanel);

		// The 70-pixel strut adds fixed space below the welcome message.
		panel.add(Box.createVerticalStrut(70));

		return panel;
	}

	/********************************************************************************************************************/
	/* PANEL SHOD BUY PRODUCTS ONLINE */
	/**************************************************************************************************************************************************************************/

	private JPanel createBuyInWeb() {
		// The empty panels in NORTH and SOUTH pad the centered message; the same layout is
		// repeated for the web and success panels.
		JPanel panel = new JPanel();
		JPanel headerPanel = new JPanel();

		StringBuffer msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.deseja.compra.web"));

		JLabel msgLabel = new JLabel(msg.toString(), SwingConstants.LEFT);
		headerPanel.add(msgLabel, BorderLayout.CENTER);
		
		panel.setLayout(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(headerPanel, BorderLayout.CENTER);
		panel.add(new JPanel(), BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Return the panel 'register on the web'
	 */
	public JPanel getRegisterWebPanel() {
		if (registerWeb == null) {
			registerWeb = createRegisterWeb();
		}
		return registerWeb;
	}

	/**
	 * Same three-part BorderLayout as createBuyInWeb, showing the register-on-web question
	 * instead.
	 */
	private JPanel createRegisterWeb() {
		JPanel panel = new JPanel();
		JPanel headerPanel = new JPanel();

		StringBuffer msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").getString("label.register.deseja.reg.web"));

		JLabel msgLabel = new JLabel(msg.toString(), SwingConstants.LEFT);
		headerPanel.add(msgLabel, BorderLayout.CENTER);

		panel.setLayout(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(headerPanel, BorderLayout.CENTER);
		panel.add(new JPanel(), BorderLayout.SOUTH);

		return panel;

	}

	/********************************************************************************************************************/
	/* MESSAGE REGISTRATION SUCCESSFULLY */
	/**************************************************************************************************************************************************************************/
	/**
	 * Panel generation of registration success message
	 */
	public JPanel getRegisterSuccessPanel() {
		if (registerSuccess == null) {
			registerSuccess = createRegisterSuccess();
		}
		return registerSuccess;
	}

	/**
	 * The panel is built once and cached, so later calls show the same success message.
	 */
	private JPanel createRegisterSuccess() {
		JPanel panel = new JPanel();
		JPanel headerPanel = new JPanel();

		StringBuffer msg = new StringBuffer(ResourceBundle.getBundle("resources.Easyplay").getString("msg.register.op.realizada.sucesso"));

		JLabel msgLabel = new JLabel(msg.toString(), SwingConstants.LEFT);
		headerPanel.add(msgLabel, BorderLayout.CENTER);

		panel.setLayout(new BorderLayout());
		panel.add(new JPanel(), BorderLayout.NORTH);
		panel.add(headerPanel, BorderLayout.CENTER);
		panel.add(new JPanel(), BorderLayout.SOUTH);

		return panel;
	}

	public void actionPerformed(ActionEvent e) {
		// The action command must be a decimal integer string. For example, "3" calls
		// setRegisterState(3), while a non-numeric or null command makes parseInt throw
		// NumberFormatException.
		RegisterController.getInstance().setRegisterState(Integer.parseInt(e.getActionCommand()));
	}

	/**
	 * Creates the shared instance and shows an empty packed frame; none of the instance's panels
	 * are added to it.
	 */
	public static void main(String[] args) {
		JFrame f = new JFrame();

		getInstance();

		JPanel panel = new JPanel();
		f.setContentPane(panel);
		f.pack();
		f.setVisible(true);
	}

	public String getEmail() {
		return email;
	}

	/**
	 * The stored email reappears in the email field on the next getBoughtWebPanel call.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public String getName() {
		return name;
	}

	/**
	 * Only the stored string changes; the name field keeps its text, and its next focus loss
	 * overwrites this value.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getLicense() {
		return license;
	}

	/**
	 * The next getBoughtWebPanel call resets this value to empty.
	 */
	public void setLicense(String license) {
		this.license = license;
	}

	public String getComputerId() {
		return computerId;
	}

	public void setComputerId(String computerId) {
		this.computerId = computerId;
	}

}
