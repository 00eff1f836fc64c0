/*
 * Holds registration details (email, password, license number, computer id and register key) in a
 * serializable object with plain getters and setters. The four-argument constructor leaves
 * registerKey null and the five-argument one also sets it. The no-argument constructor leaves
 * every field null.
 */
package eteg.easyplay.gui.register;

import java.io.Serializable;

public class RegisterData implements Serializable {

    /**
     * Kept fixed so objects serialized earlier still deserialize after compatible edits to the
     * class.
     */
    static final long serialVersionUID = -3325539549554838107L;
    private String email;
    private String password;
    private String licenceNo;
    private String computerId;
    private String registerKey;

    public RegisterData() {
    }

    public RegisterData(String email, String password, String licenceNo,
            String computerId) {
        super();
        this.email = email;
        this.password = password;
        this.licenceNo = licenceNo;
        this.computerId = computerId;
    }

    public RegisterData(String email, String password, String licenceNo,
            String computerId, String registerKey) {
        this(email, password, licenceNo, computerId);
        this.registerKey = registerKey;
    }

    public String getComputerId() {
        return computerId;
    }

    public void setComputerId(String computerId) {
        this.computerId = computerId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRegisterKey() {
        return registerKey;
    }

    public void setRegisterKey(String registerKey) {
        this.registerKey = registerKey;
    }
}
