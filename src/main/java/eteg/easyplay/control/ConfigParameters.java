package eteg.easyplay.control;

import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.gui.MainMenuBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * ConfigParameters - Classe que tem como objetivo receber valores dos parâmetros
 * de configuração do programa como a região e idioma do usuário.
 */
public class ConfigParameters {
    
    /**
     * UNDEFINED is the "not set" marker for the note label type. It is stored in the file as the
     * text "-1".
     */
    public static final int UNDEFINED = -1;
    public static final int TYPE_NAME = 0;
    public static final int TYPE_LETTER = 1;
    public static final int TYPE_NUMBER = 2;
    public static final int TYPE_INTERVAL = 3;
    
    private static ConfigParameters instance   = null;
    private Properties            properties   = null;
    private String                propsDir;
    private String                propsFile;
    
    
    /**
     * These are the entry names in the properties file. Changing one through its setter changes
     * which entry is read and written afterwards.
     */
    private String                keySongDir = "user.song.dir";
    private String                keyUserLanguage = "user.language";    
    private String                keyUserRegion = "user.region";
    private String                keyTypeNoteLabel = "type.note.label";
    private String                keyModel = "eear_model";
    private String                keyLimite = "eear_limite";
    private String                keyPausa = "eear_pausa";
    private String                keyXnota = "eear_xnota";
    private String                keyMp = "eear_mp";
    private String                keyXpausa = "eear_xpausa";
    private String                keyH_arredonda = "eear_h_arredonda";
    private String                keydB = "eear_dB";
    private String                keyIsCalibrated = "eear_calibrado";
    private String                keyValueTecladinho = "valueTecladinho";
    private String                keyValueFormPlayPanel = "valueFormPlayPanel";
      
    private String                valueUserLanguage = "PT";
    private String                valueUserRegion = "BR";
    private String                valueSongDir; 
    /**
     * Starts as "-1" (UNDEFINED) so that getValueTypeNoteLabel can tell that no label type was
     * chosen.
     */
    private String                valueTypeNoteLabel = String.valueOf(ConfigParameters.UNDEFINED);
    private String                valueModel = "0";
    private String                valueLimite = "0";
    private String                valuePausa = "0";
    private String                valueXnota = "0";
    private String                valueMp = "0";
    private String                valueXpausa = "0";
    private String                valueH_arredonda = "0";
    private String                valuedB = "0";
    private String                valueIsCalibrated = "0";
    private String                valueTecladinho = "true";
    private String                valueFormPlayPanel = "3";

    private String fileSep = "";
    
    
    /** Construtor da classe*/
    protected ConfigParameters(){
    	//instancia um atributo com os valores default para os idiomas e região
    	//caso não exista isso será substituido abaixo
    	try {
    		fileSep = System.getProperty("file.separator");
	        properties = new Properties();
	
	        // Must run before loading, since it sets propsFile, which loadPropsValues and save
	        // both open.
	        initPropsFile();  
	
	        
	        // Configura o subdiretório padrão onde o EdiTom vai salvar as músicas
	        valueSongDir = MainMenuBar.getInstallDirectory() + fileSep + "musicas";
		    // The system locale replaces the PT/BR initial values. The file can still override
		    // both when it is loaded below.
		    valueUserLanguage  = Locale.getDefault().getLanguage();    
		    valueUserRegion    = Locale.getDefault().getCountry();
	        
		    valueModel = "0";
		    valueLimite = "0";
		    valuePausa = "0";
		    valueXnota = "0";
		    valueMp = "0";
		    valueXpausa = "0";
		    valueH_arredonda = "0";
		    valuedB = "0";
		    valueIsCalibrated = "0";
		  
		    
		    
		    // Must run after the song folder and locale defaults are set, because those values are
		    // the fallbacks for keys not found in the file.
		    loadPropsValues();
    	} catch (Throwable tr) {
    		new ErrorDialog(
                null,
                tr).setVisible(true);
        	tr.printStackTrace();
    	}
    }
    /** Retorna uma instância do objeto ConfigParameters. */
    public static ConfigParameters getInstance(){
    	// Creates the single instance on first call. The check takes no lock, so two threads
    	// calling at the same moment could each build one.
    	if (instance == null){
    		instance = new ConfigParameters();
    	}
        return instance;
    }
    
    
    /**
     * Inicializa o objeto que representa o arquivo Properties que
     * armazenará as preferências do usuário.
     */
    private void initPropsFile(){
    	try {
    		fileSep = System.getProperty("file.separator");
		    // For a home of /home/user this gives /home/user/EdiTom, and the file becomes
		    // /home/user/EdiTom/easyplay.properties.
		    propsDir  = System.getProperty("user.home") + fileSep + "EdiTom";
		    File dir = new File(propsDir);
		    // Creates the folder, and any missing parents, when it cannot be read. The result of
		    // mkdirs is not checked, so a failure shows up only when the file is opened.
		    if (!dir.canRead()){
		        dir.mkdirs();
		    }
	
	        propsFile = propsDir + fileSep + "easyplay.properties";
    	} catch (Throwable tr) {
    		new ErrorDialog(
                null,
                tr).setVisible(true);
        	tr.printStackTrace();
    	}
    }
    
    /** Carrega os valores do arquivo Properties em memória. */
    public void loadPropsValues(){
        //read preferences from user's directory
    	try {
			// Any read failure is ignored, including a missing file on first run. The current
			// field values then remain as the defaults.
			InputStream in = new FileInputStream(propsFile);
			// load adds to the entries already held. Keys missing from the file keep any earlier
			// value, and the same Properties object is written back by save.
			properties.load(in);
			in.close();
		} catch(Exception e) {
		}
		// usa defaults
		valueUserLanguage = properties.getProperty(keyUserLanguage,valueUserLanguage);
		valueUserRegion = properties.getProperty(keyUserRegion,valueUserRegion);
		valueSongDir = properties.getProperty(keySongDir, valueSongDir);
		valueTypeNoteLabel = properties.getProperty(keyTypeNoteLabel, valueTypeNoteLabel);
		valueModel = properties.getProperty(keyModel, valueModel);
		valueLimite = properties.getProperty(keyLimite, valueLimite);
		valuePausa = properties.getProperty(keyPausa, valuePausa);
		valueXnota = properties.getProperty(keyXnota, valueXnota);
		valueMp = properties.getProperty(keyMp, valueMp);
		valueXpausa = properties.getProperty(keyXpausa, valueXpausa);
		valueH_arredonda = properties.getProperty(keyH_arredonda, valueH_arredonda);
		valuedB = properties.getProperty(keydB, valuedB);
		valueIsCalibrated = properties.getProperty(keyIsCalibrated, valueIsCalibrated);
		valueTecladinho = properties.getProperty(keyValueTecladinho, valueTecladinho);
		//qual ultima tela que sera utilizada
		
		valueFormPlayPanel = properties.getProperty(keyValueFormPlayPanel, valueFormPlayPanel);
    }

    public void saveDefault(){
    	// Reloading first replaces in-memory values with those stored in the file. Values whose
    	// key is absent from the file are kept. Only the two screen states taken from EditMediator
    	// are then updated before saving.
    	loadPropsValues();
    	// Appending "" turns the mode into its text form, since the file stores every value as a
    	// string.
    	valueTecladinho = EditMediator.getInstance().getModeTecladinho() + "";
    	valueFormPlayPanel = EditMediator.getInstance().getCurrentForm() +"";
    	save();
    }
    /** Salva os atributos no arquivo Properties. */
    public void save(){
    	try {
	            // Opening this stream empties the existing file at once. Its content is rewritten
	            // only when store runs below, after every setProperty has succeeded.
	            OutputStream out = new FileOutputStream(propsFile);
			
	            properties.setProperty( keySongDir, valueSongDir );
	            properties.setProperty( keyUserLanguage, valueUserLanguage );
	            properties.setProperty( keyUserRegion, valueUserRegion );
	            properties.setProperty( keyTypeNoteLabel, valueTypeNoteLabel );	        
	            properties.setProperty( keyModel, valueModel );	 
	            properties.setProperty( keyValueTecladinho, valueTecladinho );	
	            properties.setProperty( keyValueFormPlayPanel, valueFormPlayPanel);
	            
	            // The six detection keys are written only when the model is exactly 2. For any
	            // other model they are not set here, so whatever the file held for them when it
	            // was loaded is written back unchanged. A non-numeric model such as "" or "x"
	            // throws NumberFormatException, which ends up in the error dialog.
	            if(2 == new Integer(valueModel).intValue()){
	            	properties.setProperty( keyLimite, valueLimite );	
	            	properties.setProperty( keyPausa, valuePausa );	
		            properties.setProperty( keyXnota, valueXnota );	
		            properties.setProperty( keyMp, valueMp );	
		            properties.setProperty( keyXpausa, valueXpausa );
		            properties.setProperty( keyH_arredonda, valueH_arredonda );
	            }
	            
	            // Boolean(String) is true only for "true" in any letter case. The default "0" and
	            // "1" both count as false, so neither the dB value nor the calibrated flag is
	            // written unless the flag holds "true".
	            if(new Boolean(valueIsCalibrated)){
		            properties.setProperty( keydB, valuedB );	
		            properties.setProperty( keyIsCalibrated, valueIsCalibrated ); 
	            }
	            
	            
	            // With a null comment, store writes only its date header line before the entries.
	            properties.store( out, null );	            	        
	            out.close();          
    	
    	} catch (Throwable tr) {
    		new ErrorDialog(
                null,
                tr).setVisible(true);
        	tr.printStackTrace();
    	}
    }
    
	public String getValueLimite() {
		return valueLimite;
	}
	public void setValueLimite(String valueLimite) {
		this.valueLimite = valueLimite;
	}
	/**
	 * @return the keySongDir
	 */
	public String getKeySongDir() {
		return keySongDir;
	}
	
	/**
	 * @param keySongDir the keySongDir to set
	 */
	public void setKeySongDir(String keySongDir) {
		this.keySongDir = keySongDir;
	}
	/**
	 * @return the valueH_arredonda
	 */
	public String getValueH_arredonda() {
		return valueH_arredonda;
	}
	/**
	 * @param valueH_arredonda the valueH_arredonda to set
	 */
	public void setValueH_arredonda(String valueH_arredonda) {
		this.valueH_arredonda = valueH_arredonda;
	}
	/**
	 * @return the valueXnota
	 */
	public String getValueXnota() {
		return valueXnota;
	}
	/**
	 * @param valueXnota the valueXnota to set
	 */
	public void setValueXnota(String valueXnota) {
		this.valueXnota = valueXnota;
	}
	/**
	 * @return the valueSongDir
	 */
	public String getValueSongDir() {
		return valueSongDir;
	}
	/**
	 * @param valueSongDir the valueSongDir to set
	 */
	public void setValueSongDir(String valueSongDir) {
		this.valueSongDir = valueSongDir;
	}
	/**
	 * @return the keyXpausa
	 */
	public String getKeyXpausa() {
		return keyXpausa;
	}
	/**
	 * @param keyXpausa the keyXpausa to set
	 */
	public void setKeyXpausa(String keyXpausa) {
		this.keyXpausa = keyXpausa;
	}
	/**
	 * @return the keyLimite
	 */
	public String getKeyLimite() {
		return keyLimite;
	}
	/**
	 * @param keyLimite the keyLimite to set
	 */
	public void setKeyLimite(String keyLimite) {
		this.keyLimite = keyLimite;
	}
	/**
	 * @return the keyPausa
	 */
	public String getKeyPausa() {
		return keyPausa;
	}
	/**
	 * @param keyPausa the keyPausa to set
	 */
	public void setKeyPausa(String keyPausa) {
		this.keyPausa = keyPausa;
	}
	/**
	 * @return the keyXnota
	 */
	public String getKeyXnota() {
		return keyXnota;
	}
	/**
	 * @param keyXnota the keyXnota to set
	 */
	public void setKeyXnota(String keyXnota) {
		this.keyXnota = keyXnota;
	}
	/**
	 * @return the valuePausa
	 */
	public String getValuePausa() {
		return valuePausa;
	}
	/**
	 * @param valuePausa the valuePausa to set
	 */
	public void setValuePausa(String valuePausa) {
		this.valuePausa = valuePausa;
	}
	/**
	 * @return the keyMp
	 */
	public String getKeyMp() {
		return keyMp;
	}
	/**
	 * @param keyMp the keyMp to set
	 */
	public void setKeyMp(String keyMp) {
		this.keyMp = keyMp;
	}
	/**
	 * @return the keyH_arredonda
	 */
	public String getKeyH_arredonda() {
		return keyH_arredonda;
	}
	/**
	 * @param keyH_arredonda the keyH_arredonda to set
	 */
	public void setKeyH_arredonda(String keyH_arredonda) {
		this.keyH_arredonda = keyH_arredonda;
	}
	/**
	 * @return the valueXpausa
	 */
	public String getValueXpausa() {
		return valueXpausa;
	}
	/**
	 * @param valueXpausa the valueXpausa to set
	 */
	public void setValueXpausa(String valueXpausa) {
		this.valueXpausa = valueXpausa;
	}
	/**
	 * @return the valueMp
	 */
	public String getValueMp() {
		return valueMp;
	}
	/**
	 * @param valueMp the valueMp to set
	 */
	public void setValueMp(String valueMp) {
		this.valueMp = valueMp;
	}
	/**
	 * @return the keyModel
	 */
	public String getKeyModel() {
		return keyModel;
	}
	/**
	 * @param keyModel the keyModel to set
	 */
	public void setKeyModel(String keyModel) {
		this.keyModel = keyModel;
	}
	/**
	 * @return the valueModel
	 */
	public String getValueModel() {
		return valueModel;
	}
	/**
	 * @param valueModel the valueModel to set
	 */
	public void setValueModel(String valueModel) {
		this.valueModel = valueModel;
	}
	/**
	 * @return the keyUserLanguage
	 */
	public String getKeyUserLanguage() {
		return keyUserLanguage;
	}
	/**
	 * @param keyUserLanguage the keyUserLanguage to set
	 */
	public void setKeyUserLanguage(String keyUserLanguage) {		
		this.keyUserLanguage = keyUserLanguage;
	}
	/**
	 * @return the valueUserLanguage
	 */
	public String getValueUserLanguage() {
		return valueUserLanguage;
	}
	/**
	 * @param valueUserLanguage the valueUserLanguage to set
	 */
	public void setValueUserLanguage(String valueUserLanguage) {		
		this.valueUserLanguage = valueUserLanguage;
	}
	/**
	 * @return the keyUserRegion
	 */
	public String getKeyUserRegion() {
		return keyUserRegion;
	}
	/**
	 * @param keyUserRegion the keyUserRegion to set
	 */
	public void setKeyUserRegion(String keyUserRegion) {		
		this.keyUserRegion = keyUserRegion;
	}
	/**
	 * @return the valueUserRegion
	 */
	public String getValueUserRegion() {
		return valueUserRegion;
	}
	/**
	 * @param valueUserRegion the valueUserRegion to set
	 */
	public void setValueUserRegion(String valueUserRegion) {		
		this.valueUserRegion = valueUserRegion;
	}
	/**
	 * @return the valuedB
	 */
	public String getValuedB() {
		return valuedB;
	}
	
	/**
	 * @param valuedB - A nota em dB usada para representar a frequencia.
	 */
	public void setValuedB(String valuedB) {		
		this.valuedB = valuedB;
	}
	
	/**
	 * @return o valor da chave eear_calibrado, que indica se o
	 * software está calibrado.
	 */
	public String getValueIsCalibrated() {
		return valueIsCalibrated;
	}
	

	/**
	 * @return retorna o último valor de modeTecladinho salvo
	 */
	public String getValueTecladinho(){
		return valueTecladinho;
	}
	
	
	/**
	 * @return retorna o ultimo form utilizado
	 */
	public String getValueFormPlayPanel(){
		return valueFormPlayPanel;
	}
	
	
	/**
	 * Seta se o software está ou não calibrado;
	 * no registro é a chave eear_calibrado.
	 */
	public void setValueIsCalibrated(String calib){
		this.valueIsCalibrated = calib;
	}
	/**
	 * @return the keyTypeNoteLabel
	 */
	public String getKeyTypeNoteLabel() {
		return keyTypeNoteLabel;
	}
	/**
	 * @param keyTypeNoteLabel the keyTypeNoteLabel to set
	 */
	public void setKeyTypeNoteLabel(String keyTypeNoteLabel) {
		this.keyTypeNoteLabel = keyTypeNoteLabel;
	}
	/**
	 * @return the valueTypeNoteLabel
	 */
	public String getValueTypeNoteLabel() {
		// "-1" means no label type was ever stored. In that case the localized "type.note.name"
		// text from resources.Easyplay is returned instead of the raw value.
		if (valueTypeNoteLabel.equals(String.valueOf(ConfigParameters.UNDEFINED))) {
			return ResourceBundle.getBundle("resources.Easyplay").getString("type.note.name");
		}

		return valueTypeNoteLabel;
	}
	/**
	 * @param valueTypeNoteLabel the valueTypeNoteLabel to set
	 */
	public void setValueTypeNoteLabel(String valueTypeNoteLabel) {
		this.valueTypeNoteLabel = valueTypeNoteLabel;
	}
}
