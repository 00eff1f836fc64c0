package eteg.easyplay.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * A class to store addresses to measures (staff, measure) or to a note
 * (staff, measure, and note).
 */

public class Address implements Cloneable, Comparable {
    
    /**
     * A level set to -1 is unused. A staff address sets only the staff, a measure address sets
     * staff and measure, and a note address sets all three.
     */
    public final static int NOT_FOUND = -1;
    
    private int nStaff = NOT_FOUND;
    private int nMeasure = NOT_FOUND;
    private int nNote = NOT_FOUND;
        
    public Address() {
        
    }
    
    /**
     * Creates a new instance of Address
     *
     * @param staff Staff number
     * @param measure Measure number
     * @param note Note/chord number
     */
    public Address(int staff, int measure, int note) {
        nStaff = staff;
        nMeasure = measure;
        nNote = note;
    }
    
    /*
     * Override Object.clone to make it public. 
     * Simply calls Object.clone.
     */
    @Override
    public Object clone() {    
        try {
            // A shallow copy is complete, since every field is a primitive int.
            Address clonedAddr = (Address) super.clone();
            return clonedAddr;
        } catch (CloneNotSupportedException cnse) {
            /*
             * This should never happen since the class implements Cloneable.
             * But if it should happen it means something is
             * inherently wrong with the run-time environment.
             * So let it go and crash...
             */
            throw new InternalError(cnse.toString());
        }
    }
    
    public int getNStaff() {
        return nStaff;
    }
    
    public void setNStaff(int nStaff) {
        this.nStaff = nStaff;
    }
    
    public int getNMeasure() {
        return nMeasure;
    }
    
    public void setNMeasure(int nMeasure) {
        this.nMeasure = nMeasure;
    }
    
    public void increaseNMeasure(){
        this.nMeasure = nMeasure + 1;
    }
        
    public int getNNote() {
        return nNote;
    }
    
    public void setNNote(int nNote) {
        this.nNote = nNote;
    }
        
    public void increaseNNote(){
        nNote = nNote + 1;
    }
    
    /**
     * Check if an address is a field staff
     *
     * @return true if it is a staff, false otherwise
     */
    public boolean isStaff(){
        if (nMeasure == NOT_FOUND && nNote == NOT_FOUND && nStaff != NOT_FOUND)
            return true;
        else
            return false;
    }
    
    /**
     * Check if an address is a field measure
     *
     * @return true if it is a measure, false otherwise
     */
    public boolean isMeasure(){
        if (nMeasure != NOT_FOUND && nNote == NOT_FOUND && nStaff != NOT_FOUND)
            return true;
        else
            return false;
    }
    
    /**
     * Check if an address is a field note
     *
     * @return true if it is a note, false otherwise
     */
    public boolean isNote(){
        if (nMeasure != NOT_FOUND && nNote != NOT_FOUND && nStaff != NOT_FOUND)
            return true;
        else
            return false;
    }
    
    /**
     * Return an address for the note before in the measure
     *
     * @return address to a note before; in case of no previous use this address
     */
    public Address getAddressBeforeInMeasure() {
        Address ret = new Address();
        ret.setNStaff(nStaff);
        // For the first note (nNote 0) or an unset note (-1), this same object is returned, not a
        // copy. Changing the result then changes this address.
        if (nNote > 0) {
            ret.setNNote(nNote - 1);
            ret.setNMeasure(nMeasure);
            return ret;
        }
        return this;
    }
    
    /**
     * Return an address for the note next in the measure
     *
     * @return address to the next note; it is not checked whether that note exists
     */
    public Address getAddressNextInMeasure() {
        // The note may not exist. From an unset note (-1) this gives 0.
        return  new Address(nStaff,nMeasure,nNote + 1);
    }
    
    /**
     * Check if two addresses point to the same place
     *
     * @param address Address to compare with this object
     * @return true if they point to the same note, false otherwise
     */
    public boolean isIdentical(Address address) {
        // equals and hashCode are not overridden, so use this for value comparison.
        if ((address.getNStaff() == this.getNStaff()) && (address.getNMeasure() == this.getNMeasure()) && (address.getNNote() == this.getNNote()))
            return true;
        else
            return false;
    }
    
    public void printAddress(){
        printAddress("");
    }
    
    public void printAddress(String msg){
        System.out.println(msg + " Staff " + nStaff + " Measure " + nMeasure + " Note " + nNote);
    }
    
    /**
     * The order is staff, then measure, then note. Since -1 is less than 0, a measure address
     * (0,2,-1) sorts before its first note (0,2,0).
     */
    public int compareTo(Object o) {
        Address add = (Address) o;
       
        if (nStaff < add.nStaff){
            return -1;
        } else if (nStaff == add.nStaff) {
        
            if (nMeasure < add.nMeasure){
                return -1;
            } else if (nMeasure == add.nMeasure){
            
                if (nNote < add.nNote)
                    return -1;
                else if (nNote == add.nNote)
                    return 0;
                else
                    return 1;
            }
            return 1;
            
        } else {
           return 1;
        }
    }
      
    /**
     * Every element must be an Address, or the sort throws ClassCastException. The input Vector is
     * left unchanged, and a new list is returned.
     */
    public static ArrayList sortAddresses(Vector addsList){
        
        Object[] adds = addsList.toArray();
        Arrays.sort(adds);
        return new ArrayList(Arrays.asList(adds));
        
    }
    
}
