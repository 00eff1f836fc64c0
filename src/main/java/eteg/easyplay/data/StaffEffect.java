package eteg.easyplay.data;

import java.util.Vector;

/**
 * Collects timed effect events for one instrument and channel, each stored as a long triple {tick,
 * effect type, value}; getEffects(type) filters on the middle slot.
 */
public class StaffEffect {
    Vector effects;

    int instrument = 0;

    int channel = 0;
    
    long finalTickMidi = 0;

    /**
     * Leaves effects null, so getNumberOfEffects reports 0.
     */
    public StaffEffect() {

    }
    public StaffEffect(int instr,int chan) {
	instrument= instr;
	channel = chan;
	effects = new Vector();
    }

    public void setFinalTickMidi(long finalTick){
    	this.finalTickMidi = finalTick;
    }
    public long getFinalTickMidi(){
    	return finalTickMidi;
    }
    
    public int getChannel() {
	return channel;
    }

    public int getInstrument() {
	return instrument;
    }

    public void addEffect(long tick, int effect,int value) {
	// The int effect and value are widened to long to share one array with the tick.
	effects.add(new long[]{tick, effect,value});
    }

    public int getNumberOfEffects() {
    	if(effects==null)
    		return 0;
	return effects.size();
    }
 
    public long[] getEffect(int pos) {
 	return (long[])this.effects.get(pos);
    }   
    public Vector getEffects(){
    	return this.effects;
    }
    
    public Vector getEffects(int type) {
    	Vector vecRet = new Vector();
    	for(int i=0; i < effects.size(); i ++){    		
    		long[] effect = (long[])effects.get(i);    		
    		if((int) effect[1] == type){
    			vecRet.add(effect);
    		}
    	}
    	// No match yields null after printing a message, not an empty Vector, so callers must test
    	// for null.
    	if(vecRet.size() > 0){
    		return vecRet;
    	}
    	else{
    		System.out.println("Não foi encontrado nenhum efeito do tipo: " + type);
    		return null;
    	}	
    }        

}
