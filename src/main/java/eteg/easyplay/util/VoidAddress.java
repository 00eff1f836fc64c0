package eteg.easyplay.util;

/**
 * a classe VoidAddress serve para a determinação de um endereço dentro da tree.
 */

public class VoidAddress extends Address {
	/**
	 * Returns a new plain Address that copies the staff, measure and note numbers.
	 */
	public Address getLocation() {
		Address addr = new Address();
		addr.setNStaff(this.getNStaff());
		addr.setNMeasure(this.getNMeasure());
		addr.setNNote(this.getNNote());
		return addr;
	}
	/**
	 * Copies the three numbers from addr; a null addr throws NullPointerException.
	 */
	public void setLocation(Address addr) {
		this.setNStaff(addr.getNStaff());
		this.setNMeasure(addr.getNMeasure());
		this.setNNote(addr.getNNote());
	}
	
}
