/*
 * Drives the step-by-step registration wizard shown by RegisterDialog. One shared instance keeps
 * the step counter state, which next() and back() move, plus registerState and registerType, which
 * come from the choices offered by RegisterPanels. getMainPanel() maps these values to the panel
 * for the current step, and getState() maps them to which buttons the dialog shows. When the web
 * registration step is reached, getMainPanel() sends the entered name, email, license number and
 * computer id to the server, stores the returned key through LicenseCheck and sets registered.
 * RegisterDialog reads and resets the public fields directly.
 */
package eteg.easyplay.gui.register;

import eteg.easyplay.license.LicenseCheck;
import eteg.easyplay.net.HTTPRequests;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RegisterController {

    private static RegisterController instance;
    /**
     * Values for registerState (the first choice) and registerType (the register method); they are
     * plain ints compared with ==.
     */
    public static final int REGISTER_NOTHING = 0;
    public static final int REGISTER_BOUGHT_WEB = 1;
    public static final int REGISTER_BOUGHT_STORE = 2;
    public static final int REGISTER_BUY_WEB = 3;
    public static final int REGISTER_BUY_STORE = 4;
    public static final int REGISTER_IN_WEB = 5;
    public static final int REGISTER_GENERATE_FILE = 6;
    public static final int REGISTER_READ_FILE = 7;
    public static final int REGISTER_END_STATE = 8;
    public static final int REGISTER_MANUAL = 9;
    public int registerState = REGISTER_NOTHING;
    public int registerType = REGISTER_NOTHING;
    private String name = "";
    private String email = "";
    private String licenseNo = "";
    private String registerKey = "";
    private String computerId = "";
    /**
     * Wizard step index: 0 is the first choice, 1 the details, 2 the register method, 3 and 4 web
     * registration, and 5 closes. back() and next() move it by one, and getMainPanel() moves it
     * back one after a failed web registration.
     */
    public int state = 0;
    /**
     * Set only after a successful web registration; RegisterDialog reads it to decide whether
     * closing must end the program once the trial has expired.
     */
    public boolean registered = false;
    public boolean trialHasExpired = false;
    private static RegisterPanels rPanels = RegisterPanels.getInstance();

    public static RegisterController getInstance() {
        if (instance == null) {
            instance = new RegisterController();
        }
        return instance;
    }

    /**
     * Example: state 1 with registerState REGISTER_BUY_WEB gives BUTTONS_APPLY_STATE, while state
     * 1 with REGISTER_BOUGHT_WEB falls through to BUTTONS_MIDDLE_STATE. States 3 to 5 give the end
     * buttons, and any other value, negative ones included, gives the middle buttons.
     */
    public int getState() {
        if (state == 0) {
            return RegisterDialog.BUTTONS_START_STATE;
        } else if (state == 1) {
            if (registerState == RegisterController.REGISTER_BUY_WEB ||
                    registerState == RegisterController.REGISTER_BUY_STORE) {
                return RegisterDialog.BUTTONS_APPLY_STATE;
            }
        } else if (state == 2) {
            return RegisterDialog.BUTTONS_APPLY_STATE;
        } else if (state == 3) {
            return RegisterDialog.BUTTONS_END_STATE;
        } else if (state == 4 || state == 5) {
            return RegisterDialog.BUTTONS_END_STATE;
        }
        return RegisterDialog.BUTTONS_MIDDLE_STATE;
    }

    /**
     * On steps 0 and 2, and for any unknown step, it also resets registerState or registerType to
     * the initial choice that RegisterPanels reports. A null result makes
     * RegisterDialog.UpdateState close the dialog; this happens at step 5 and whenever a case
     * breaks out without returning a panel.
     */
    public JPanel getMainPanel() {
        switch (state) {
            case 0:
                registerState = rPanels.getFirstInitState();
                return rPanels.getFirstPanel(trialHasExpired);
            case 1:
                if (registerState == REGISTER_NOTHING) {
                    registerState = rPanels.getFirstInitState();
                    return rPanels.getFirstPanel(trialHasExpired);
                } else if (registerState == REGISTER_BOUGHT_WEB) {
                    return rPanels.getBoughtWebPanel();
                }
                break;
            case 2:
                registerType = rPanels.getRegisterTypeInitState();
                return rPanels.getRegisterWebPanel();
            case 3:
            case 4:
                if (registerType == RegisterController.REGISTER_IN_WEB) {
                    // A license number equal to the LicenseCheck constant is registered locally,
                    // using itself as the key, and skips the server request.
                    if (licenseNo.equals(LicenseCheck.PPVINFORMATICA)) {
                        LicenseCheck.getInstance().register(licenseNo,
                                licenseNo);
                        return rPanels.getRegisterSuccessPanel();
                    }
                    // On failure state drops back to 2, so getState() offers Apply again on the
                    // web panel and the next click repeats the request.
                    int retVal = registerInWeb();
                    if (retVal == 0) {
                        return rPanels.getRegisterSuccessPanel();
                    } else {
                        state--;
                        return rPanels.getRegisterWebPanel();
                    }
                }
                break;
            case 5:
                return null;
            default:
                registerState = rPanels.getFirstInitState();
                return rPanels.getFirstPanel(trialHasExpired);
        }
        return null;
    }

    public void back() {
        state--;
    }

    /**
     * On the details step with a bought option, the wizard advances only if name, email and
     * license are all non-empty; otherwise it shows a message for the first empty one. The entered
     * values are copied from RegisterPanels on every call, even when the step did not advance.
     */
    public void next() {
        if (state == 1 && (registerState == REGISTER_BOUGHT_WEB ||
                registerState == REGISTER_BOUGHT_STORE)) {
            if (rPanels.getName().equals("")) {
                JOptionPane.showMessageDialog(RegisterDialog.getInstance(),
                        ResourceBundle.getBundle("resources.Easyplay").getString("msg.register.preencher.name"));
            } else if (rPanels.getEmail().equals("")) {
                JOptionPane.showMessageDialog(RegisterDialog.getInstance(),
                        ResourceBundle.getBundle("resources.Easyplay").getString("msg.register.preencher.email"));
            } else if (rPanels.getLicense().equals("")) {
                JOptionPane.showMessageDialog(RegisterDialog.getInstance(),
                        ResourceBundle.getBundle("resources.Easyplay").getString("msg.register.preencher.licenca"));
            } else {
                state++;
            }
        } else {
            state++;
        }

        name = rPanels.getName();
        email = rPanels.getEmail();
        licenseNo = rPanels.getLicense();
        computerId = rPanels.getComputerId();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getRegisterKey() {
        return registerKey;
    }

    public void setRegisterKey(String registerKey) {
        this.registerKey = registerKey;
    }

    public int getRegisterState() {
        return registerState;
    }

    public void setRegisterState(int registerState) {
        this.registerState = registerState;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Shows a wait cursor, sends the stored fields to the license generation path and scans the
     * reply text. If the reply has a key tag, the text inside it goes to LicenseCheck.register(),
     * whose result becomes the return value. An error tag keeps -1 and shows the server's message.
     * -1 means failure and any other value means success; any exception also gives -1. The cursor
     * is reset after the try block.
     */
    private int registerInWeb() {
        // hourglass
        Cursor hourglassCursor = new Cursor(Cursor.WAIT_CURSOR);
        RegisterDialog.getInstance().contentPanel.setCursor(hourglassCursor);

        LicenseCheck licenceCheck = LicenseCheck.getInstance();
        int retVal = -1;
        try {
            InputStream in = HTTPRequests.getInstance().httpRequest(
                    ResourceBundle.getBundle("resources.Easyplay").getString("web.site.tomplay"),
                    "/admin/licenca/gerar",
                    email, computerId, name, "1", licenseNo);

            if (in != null) {
                // Lines are joined without separators, so a tag split across lines is still found.
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                String linha;
                StringBuilder retornoTmp = new StringBuilder();
                while ((linha = br.readLine()) != null) {
                    retornoTmp.append(linha);
                }

                String retorno = retornoTmp.toString();
                String msg = null;
                if (retorno.contains("<key>")) {
                    // Example: for the reply "<r><key>ABC</key></r>", indexOf("<key>") + 5 points
                    // just past the opening tag, and the substring up to "</key>" is "ABC".
                    String registry = retorno.substring(retorno.indexOf("<key>") + 5, retorno.indexOf("</key>"));
                    retVal = licenceCheck.register(licenseNo, registry);
                } else if (retorno.contains("<erro>")) {
                    msg = retorno.substring(retorno.indexOf("<erro>") + 6, retorno.indexOf("</erro>"));
                }

                // retVal is still -1 when no key tag came back or when register() itself returned
                // -1; any other value counts as success and sets registered.
                if (retVal == -1) {
                    JOptionPane.showMessageDialog(RegisterDialog.getInstance(), (msg == null ? "Ocorreram problemas no registro. " : msg + " Contacte nosso suporte: suporte@empresa.example"));

                } else {
                    JOptionPane.showMessageDialog(RegisterDialog.getInstance(), ResourceBundle.getBundle("resources.Easyplay").getString("msg.registro.sucesso"));
                    registered = true;
                }
            } else {
                JOptionPane.showMessageDialog(RegisterDialog.getInstance(), "Problemas! Contacte nosso suporte:  suporte@empresa.example");
            }

        } catch (Exception e) {
            e.printStackTrace();
            retVal = -1;
            JOptionPane.showMessageDialog(RegisterDialog.getInstance(), "Não foi possível estabelecer conexão com o servidor. Contacte nosso suporte:  suporte@empresa.example");
        }
        Cursor normalCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        RegisterDialog.getInstance().contentPanel.setCursor(normalCursor);
        return retVal;
    }
}
