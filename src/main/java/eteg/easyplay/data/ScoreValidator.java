/*
 * Rebuilds the staves of a Score so that every note fits the time signature of its measure,
 * splitting notes that cross a barline and linking the pieces with tie addresses.
 * createNoteableQueue flattens one staff into noteableQueue, merging tied notes through
 * findEndLigature, and fills measures with emptied copies of the staff's measures plus padding.
 * arrangeStaff then refills the emptied staff from those two lists, using breakNotes,
 * addRemainingNotes and setLigature for notes that overflow. checkScore repeats this for every
 * staff and other staff, then alignStaffs pads all staves to one length and time signature and
 * adjustRests merges and re-splits runs of rests. noteableQueue, measures, nextMeasure, numerator
 * and exiting are shared state between these calls, so each staff's queue must be built before
 * arrangeStaff runs on it.
 */
package eteg.easyplay.data;

import eteg.easyplay.gui.ErrorDialog;
import eteg.easyplay.util.Address;
import eteg.easyplay.util.MusicMath;

import java.util.ArrayList;

public class ScoreValidator implements NoteValues
{
    /**
     * Notes of the staff being processed, in play order; filled by createNoteableQueue and
     * findEndLigature and read front to back by arrangeStaff.
     */
    private ArrayList noteableQueue = new ArrayList();
    /**
     * During arrangeStaff and breakNotes this holds the capacity of the current measure in quarter
     * units, measure numerator divided by denominator/4, so 3/4 gives 3.0, 6/8 gives 3.0 and 2/2
     * gives 4.0.
     */
    private double numerator;
    private double denominator;
    /**
     * Cleared copies of the source staff's measures followed by 1000 padding measures;
     * arrangeStaff and addRemainingNotes take them in order through nextMeasure, and alignStaffs
     * reads them by index.
     */
    private ArrayList measures = new ArrayList();
    /**
     * Index of the next unused entry in measures; reset to 0 at the start of each arrangeStaff
     * call and advanced by addRemainingNotes as well.
     */
    private int nextMeasure;
    private Score score;
    private boolean firstInMeasure;
    /**
     * Once set in arrangeStaff, every later note skips the splitting branch and countLength is
     * reset after each one, so the remaining notes stay in the current measure; cleared after the
     * note loop ends.
     */
    private boolean exiting = false;
    private int measureInsertTriplet = 0;
    /**
     * Copied from score.getFinalMeasure(); arrangeStaff treats -1, alignStaffs any negative value
     * and findEndLigature any value not above 0 as having no final measure.
     */
    private int endMeasure = -1;

    /**
     * Any Throwable from the steps below is shown in an ErrorDialog and printed, and the steps
     * already done stay applied to the score.
     */
    public void checkScore( Score score )
    {
        try
        {
            endMeasure = score.getFinalMeasure();
            this.score = score;
            for ( int i = 0; i < score.getNumberOfStaves(); i++ )
            {
                // arrangeStaff recomputes numerator from each measure it takes, so these values
                // last only until that call.
                numerator = score.getStaff(0).getMeasure(0).getNumerator();
                denominator = score.getStaff(0).getMeasure(0).getDenominator();

                // The queue must be built before removeAllMeasures, because createNoteableQueue
                // reads the notes from the staff's current measures and arrangeStaff refills the
                // same Staff object.
                createNoteableQueue( score.getStaff(i), i );
                score.getStaff(i).removeAllMeasures();
                arrangeStaff( score.getStaff(i), i );
            }

            for ( int i = 0; i < score.getNumberOfOtherStaves(); i++ )
            {
                numerator = score.getOtherStaff(0).getMeasure(0).getNumerator();
                denominator = score.getOtherStaff(0).getMeasure(0).getDenominator();

                createNoteableQueue( score.getOtherStaff(i), i );
                score.getOtherStaff(i).removeAllMeasures();
                arrangeStaff( score.getOtherStaff(i), i );
            }
            // alignStaffs compares the measure counts of all rearranged staves, so it runs only
            // after every staff is rebuilt; adjustRests runs last so it works on the final
            // measures.
            alignStaffs( score );
            adjustRests();
        }
        catch( Throwable tr )
        {
            new ErrorDialog( null, tr ).setVisible( true );
            tr.printStackTrace();
        }
    }

    /**
     * Rearranges one staff with staff index 0 in its tie addresses, making it the score's main
     * staff for the duration and then restoring the previous staff 0.
     */
    public void checkStaff( Staff staff, Score score )
    {
        endMeasure = score.getFinalMeasure();
        Staff mainStaff = score.getStaff(0);
        score.setMainStaff( staff );

        numerator = staff.getMeasure(0).getNumerator();
        denominator = staff.getMeasure(0).getDenominator();

        createNoteableQueue( staff, 0 );
        staff.removeAllMeasures();
        arrangeStaff( staff, 0 );

        score.setMainStaff( mainStaff );
    }

    /**
     * Only the main staves are visited, not the other staves.
     */
    private void adjustRests()
    {
        MusicMath mMath = MusicMath.getInstance();
        for ( int i = 0; i < score.getNumberOfStaves(); i++ )
        {
            Staff staff = score.getStaff( i );
            for ( int j = 0; j < staff.getNumberOfMeasures(); j++ )
            {
                Measure measure = staff.getMeasure( j );
                Noteable total = null;
                int numNotes = measure.getNumberOfNotes();
                int firstRest = 0;
                int lastRest = 0;

                //turning into rest
                if ( measure.isFull() && measure.isRest() )
                {
                    // A measure that is full and all rest is handed to turnIntoRest and skips the
                    // run merging below.
                    measure.turnIntoRest();
                }
                else
                {
                    for ( int k = 0; k < numNotes; k++ )
                    {
                        Noteable n = measure.getNote( k );

                        if ( n == null )
                            break;

                        // Consecutive non-triplet rests form a run: the first one is kept as total
                        // and the length of each following rest is added to it in place.
                        if ( n.getPitch() == -1 && !n.isTriplet() )
                        {
                            if ( total == null )
                            {
                                firstRest = k;
                                total = n;
                            }
                            else
                            {
                                total.setLength( total.getLength() + n.getLength() );
                            }
                        }

                        // A run closes when a pitched note follows it or when the measure's last
                        // note is a rest; lastRest is then the index of the run's last rest.
                        if ( ( k == numNotes -1 && n.getPitch() == -1) || n.getPitch() != -1 )
                        {
                            if ( n.getPitch() == -1 )
                                lastRest = k;
                            else
                                lastRest = k - 1;

                            if ( total != null )
                            {
                                try
                                {
                                    double totalLength = total.getLength();
                                    double insertTotal = 0;

                                    // Removing from lastRest down to firstRest keeps the lower
                                    // indexes valid while notes shift left.
                                    for ( int m = lastRest; m >= firstRest; m-- )
                                        measure.removeNote( m );

                                    // The run's summed length is re-split by getRestLowRythm,
                                    // given the remaining length and the measure length, until the
                                    // pieces cover it; e.g. rests 0.5 and 0.5 at indexes 2 and 3
                                    // before a note give total 1.0, removed, then refilled at
                                    // index 2.
                                    while ( insertTotal < totalLength )
                                    {
                                        double restLength = mMath.getRestLowRythm( totalLength - insertTotal, measure.getLength() );
                                        insertTotal += restLength;

                                        Note newNote = new Note( -1, restLength );
                                        // Each piece is inserted at firstRest, pushing earlier
                                        // pieces right, so the pieces end up in reverse order of
                                        // creation.
                                        measure.insertNote( newNote, firstRest );
                                    }
                                }
                                catch( Exception e )
                                {
                                    e.printStackTrace();
                                }

                                // Clearing total lets the next rest after a pitched note start a
                                // new run.
                                total = null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Preenche o END BAR e compassos vazios de um score já bem feito
     */
    private void alignStaffs ( Score score )
    {
        // Main staves come first, so list indexes below getNumberOfStaves() are main staves and
        // the rest are other staves.
        ArrayList totalStaves = new ArrayList();

        for ( int i = 0; i < score.getNumberOfStaves(); i++ )
            totalStaves.add( score.getStaff( i ) );

        for ( int i = 0; i < score.getNumberOfOtherStaves(); i++ )
            totalStaves.add( score.getOtherStaff( i ) );

        int indexLarger = 0;
        int largerNumMeasures = 0;
        Staff largerStaff = null;

        // Finds the largest target length: a trailing empty measure is not counted when endMeasure
        // is set, and main staves get 2 extra measures without a final measure or
        // getClearMeasures() extra with one; e.g. 8 main-staff measures and endMeasure -1 give 10.
        for ( int i = 0; i < totalStaves.size(); i++ )
        {
            int num = ( ( Staff ) totalStaves.get( i ) ).getNumberOfMeasures();

            //desconsiderando algum compasso vazio ao final dos staves
            if ( ( (Staff)totalStaves.get( i ) ).getMeasure( num -1 ).isEmpty() && endMeasure >= 0  )
                num--;

            if ( i < score.getNumberOfStaves() )
            {
                if ( endMeasure < 0 )
                    num += 2;
                else
                    num += score.getClearMeasures();
            }

            // The strict comparison keeps the first staff found when several reach the same count.
            if ( largerNumMeasures < num )
            {
                largerNumMeasures = num;
                largerStaff = ( Staff ) totalStaves.get( i );
                indexLarger = i;
            }
        }

        // Each staff is padded with empty measures to largerNumMeasures; a staff already at or
        // above that count gets none.
        for ( int i = 0; i < totalStaves.size(); i++ )
        {
            Staff expandStaff = ( Staff ) totalStaves.get( i );
            int additionalMeasures = largerNumMeasures - expandStaff.getNumberOfMeasures();

            for ( int j = 0; j < additionalMeasures; j++ )
            {
                Measure m = null;
                int index = expandStaff.getNumberOfMeasures();

                if ( index < 0 )
                    index = 0;

                // The padding measure copies the time signature of largerStaff at the same index
                // or, past its end, of the padded measures list left by the last
                // createNoteableQueue call.
                if ( index < largerStaff.getNumberOfMeasures() )
                    m = largerStaff.getMeasure( index );
                else
                    m = ( Measure ) measures.get( index );

                int numerator = m.getNumerator();
                int denominator = m.getDenominator();

                Measure newMeas = new Measure();

                if ( newMeas.getEndBar() == 1 )
                    newMeas.setEndBar( 0 );

                newMeas.setNumerator( numerator );
                newMeas.setDenominator( denominator );

                newMeas.setEndBar( 0 );

                if ( newMeas.getEndBar() == 1 )
                    newMeas.setEndBar( 0 );

                expandStaff.addMeasure( newMeas );
            }

            // After padding, the last measure of every staff is given end bar 1.
            Measure measure = expandStaff.getMeasure( expandStaff.getNumberOfMeasures() -1 );
            measure.setEndBar( 1 );
        }

        // Every staff after the first then copies, measure by measure, the time signature of main
        // staff 0, up to the shorter of the two lengths.
        Staff firtStaff = score.getStaff( 0 );

        for ( int i = 1; i < totalStaves.size(); i++ )
        {
            Staff adjustStaff = ( Staff )totalStaves.get( i );
            int nMeasures = adjustStaff.getNumberOfMeasures();

            if ( nMeasures > firtStaff.getNumberOfMeasures() )
                nMeasures = firtStaff.getNumberOfMeasures();

            for ( int j = 0; j < nMeasures; j++ )
            {
                Measure m = firtStaff.getMeasure( j );

                int numerator = m.getNumerator();
                int denominator = m.getDenominator();

                Measure adjustMeasure = adjustStaff.getMeasure( j );
                adjustMeasure.setNumerator( numerator );
                adjustMeasure.setDenominator( denominator );
            }
        }
    }

    /**
     * Desloca as notas da forma que convém
     */
    private void arrangeStaff( Staff staff, int numStaff )
    {
        // countLength is the room already used in the current measure in quarter units; a note
        // that fits is added, one that does not is split at the barline and the rest carried into
        // following measures.
        MusicMath mMath = MusicMath.getInstance();

        // articulation 1 marks a note that findEndLigature stripped of a tie to a different pitch;
        // lastArticulation carries that into the next note so it gets a ligature start pointing
        // back.
        int articulation = 0;
        int lastArticulation = 0;

        double countLength = 0;
        double bakCountLength = 0.0;
        ArrayList[] breakNoteables = new ArrayList[2];
        int noteCount = 0;
        int tripletCount = 0;
        int measureCount = 0;
        int lastNoteCount = 0;
        int lastMeasureCount = 0;

        nextMeasure = 0;

        // End bars are cleared on every measure taken here, so alignStaffs alone sets the final
        // bar.
        Measure measure = ( Measure ) measures.get( nextMeasure++ );

        if ( measure.getEndBar() == 1 )
            measure.setEndBar( 0 );

        double x = measure.getDenominator() / 4.0;
        numerator = ( measure.getNumerator() / x );
        staff.addMeasure( measure );

        try
        {
            for ( int i = 0; i < noteableQueue.size(); i++ )
            {
                Noteable n = ( Noteable ) noteableQueue.get( i );

                articulation = n.getArticulation();

                // Rounding to four decimals drops floating residue from repeated additions, e.g.
                // 0.30000000000000004 becomes 0.3.
                double aux = Math.round( ( numerator - countLength ) * 10000 ) / 10000.0; // soltando lixo de conta
                if ( exiting )
                    aux = numerator;

                if ( n.isTriplet() )
                {
                    // When a triplet of one of these three lengths needs more room than is left,
                    // judged by twice getEquivalentNormal, the next three triplet notes including
                    // this one are turned into normal notes, counted down by tripletCount.
                    if ( ( n.getLength() == 0.68 ||
                           n.getLength() == 0.34  ||
                           n.getLength() == 0.18 )
                        && mMath.getEquivalentNormal(n.getLength()) * 2 > aux )
                    {
                        tripletCount = 3;
                        bakCountLength = countLength;
                    }

                    if (tripletCount > 0)
                    {
                        n.convertToNormalNote();
                        tripletCount--;
                    }
                }

                // Example in 3/4: countLength 2.5 leaves aux 0.5, so a 2.0 note goes here and is
                // split into 0.5 for this measure and 1.5 carried over.
                if ( !( aux >= n.getLength() ) && !exiting )
                {
                    //partindo a nota uma vez
                    breakNoteables = breakNotes( n, numerator - countLength, measure );
                    // breakNoteables[0] holds pieces filling this measure's remaining room and
                    // breakNoteables[1] the overflow pieces.
                    addNotesInMeasure( measure, breakNoteables[0], numStaff, measureCount, noteCount );

                    // All returned measures except the last are full, so they are appended at
                    // once; the last decides below whether a new measure is opened.
                    Measure[] ms = addRemainingNotes( breakNoteables[1], numStaff, measureCount, 0, measure );
                    // The start index is the position of the first piece just added to the current
                    // measure.
                    setLigature( measure, measure.getNumberOfNotes() - breakNoteables[0].size(), ms, numStaff, measureCount );

                    for ( int j = 0; j < ms.length-1; j++ )
                        staff.addMeasure( ms[j] );

                    if ( lastArticulation == 1 )
                    {
                        Address addr = createAddress(numStaff, lastMeasureCount, lastNoteCount );
                        (( Noteable ) breakNoteables[0].get(0) ).setLigatureStart( addr );
                    }

                    // If the last overflow measure is exactly full a fresh measure is opened;
                    // otherwise it becomes the current one with countLength set to its content.
                    if ( getMeasureLength(ms[ms.length-1]) == numerator )
                    {
                        staff.addMeasure( ms[ms.length-1] );
                        measure = ( Measure ) measures.get( nextMeasure++ );

                        if ( measure.getEndBar() == 1 )
                            measure.setEndBar( 0 );

                        x = measure.getDenominator() / 4.0;
                        numerator = ( measure.getNumerator() / x );
                        staff.addMeasure( measure );
                        countLength = 0;
                        lastNoteCount = noteCount;
                        noteCount = 0;
                        lastMeasureCount = measureCount;
                        // Skips past the overflow measures plus the freshly opened one.
                        measureCount += ms.length + 1;
                    }
                    else
                    {
                        measure = ms[ms.length - 1];
                        staff.addMeasure( measure );
                        countLength = getMeasureLength(
                        ms[ms.length - 1] );
                        lastMeasureCount = measureCount;
                        measureCount += ms.length;
                        lastNoteCount = noteCount;
                        noteCount = measure.getNumberOfNotes();
                    }

                    // A forward tie from this note is attached to its last overflow piece,
                    // pointing at the next note position.
                    if (articulation == 1)
                    {
                        n.setArticulation( 0 );
                        Address addr = createAddress(numStaff, measureCount, noteCount);

                        (( Noteable ) breakNoteables[1].get( breakNoteables[1].size() - 1 ) ).setLigatureEnd( addr );
                        lastArticulation = 1;
                    }
                    else
                        lastArticulation = 0;
                }
                else
                {
                    if ( lastArticulation == 1 )
                    {
                        Address addr = createAddress(numStaff, measureCount, lastNoteCount);
                        n.setLigatureStart( addr );
                    }

                    // Lengths for which getRythmName returns "0" are split into tied pieces, but
                    // only when the length is an exact multiple of 0.03125; otherwise the note is
                    // added whole.
                    if ( mMath.getRythmName(n.getLength()) != "0" )
                    {
                        measure.add( n );
                        lastNoteCount = noteCount;
                        noteCount++;
                    }
                    else
                    {
                        double rythm = 0.0;
                        rythm = mMath.getLowRythm(n.getLength());
                        double sum = 0.0;
                        boolean first = true;

                        if ( n.getLength() % 0.03125 == 0.0 )
                        {
                            // Each clone takes the next getLowRythm of what is left; every piece
                            // after the first links back to the previous one and every piece
                            // except the last links forward to the next.
                            while ( sum < n.getLength() )
                            {
                                Noteable nt = ( Noteable ) n.clone();
                                nt.setLength( rythm );

                                if ( first != true )
                                    nt.setLigatureStart( createAddress( numStaff, measureCount, lastNoteCount ) );
                                else
                                    first = false;

                                sum += rythm;
                                rythm =  mMath.getLowRythm( n.getLength() - sum );

                                if ( sum < n.getLength() )
                                {
                                    nt.setLigatureEnd( createAddress( numStaff, measureCount, noteCount + 1 ) );
                                }

                                lastNoteCount = noteCount;
                                noteCount++;

                                if ( articulation == 1 )
                                {
                                    Address addr = createAddress( numStaff, measureCount, noteCount );
                                    nt.setLigatureEnd( addr );
                                    lastArticulation = 1;
                                }
                                else
                                   lastArticulation = 0;

                                measure.add( nt );
                            }
                        }
                        else
                        {
                            measure.add( n );
                        }
                    }

                    countLength = Math.round ( ( countLength + n.getLength() ) * 10000 ) / 10000.0;

                    if ( exiting )
                        countLength = 0;

                    // Exact equality after rounding is what closes a measure; a note that
                    // overfills was already split in the branch above.
                    if ( numerator == countLength )
                    {
                        measure = ( Measure ) measures.get( nextMeasure++ );

                        if ( measure.getEndBar() == 1 )
                            measure.setEndBar( 0 );

                        x = measure.getDenominator() / 4.0;
                        numerator = ( measure.getNumerator() / x );
                        staff.addMeasure( measure );
                        countLength = 0.0;

                        noteCount = 0;
                        lastMeasureCount = measureCount;
                        measureCount++;

                        // With a final measure set, once the staff holds endMeasure + 2 measures
                        // the just-added empty measure is removed again, e.g. endMeasure 4 and 6
                        // measures removes index 5.
                        if ( endMeasure != -1 && endMeasure == staff.getNumberOfMeasures() -2 )
                        {
                            staff.removeMeasure( staff.getNumberOfMeasures() -1 );
                            measureCount--;
                        }
                    }

                    if ( articulation == 1 )
                    {
                        n.setArticulation(  0 );
                        Address addr = createAddress( numStaff, measureCount, noteCount );
                        n.setLigatureEnd( addr );
                        lastArticulation =  1;
                    }
                    else
                        lastArticulation = 0;
                }

                // Triggers the exiting mode once a triplet is placed while the staff's last
                // measure index equals the one given to setFirtsInMeasure.
                if ( n.isTriplet() && firstInMeasure && staff.getNumberOfMeasures() - 1 == measureInsertTriplet )
                    exiting = true;

            } //end for

            // Only reached when the loop finishes; an exception caught below leaves exiting
            // unchanged.
            exiting = false;
        } //end try
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Seta as ligaduras onde ocorreu a partição de nota.
     * @param measure
     * @param iniNote
     * @param ms
     * @param numStaff
     * @param measureCount
     */
    private void setLigature( Measure measure, int iniNote, Measure[] ms, int numStaff, int measureCount )
    {
        // Example: a split note's first piece at index 2 of a 3-note measure 4 gets its end
        // pointing at note 0 of measure 5, since it is the last note there.
        Address ligatureEnd = null;
        Address ligatureStart = null;
        if ( measure.getNumberOfNotes() -1 > iniNote )
        {
            ligatureEnd = createAddress( numStaff, measureCount, iniNote + 1 );
            measure.getNote( iniNote ).setLigatureEnd( ligatureEnd );
        }
        else
        {
            ligatureEnd = createAddress( numStaff, measureCount + 1, 0 );
            measure.getNote( iniNote ).setLigatureEnd( ligatureEnd );
        }

        // Each further piece in the current measure points forward to the next note, or to note 0
        // of the next measure when last, and back to its predecessor.
        for ( int i = iniNote + 1; i < measure.getNumberOfNotes(); i++)
        {
            if ( i == measure.getNumberOfNotes()  -1 )
                ligatureEnd = createAddress( numStaff, measureCount +1, 0 );
            else
                ligatureEnd = createAddress( numStaff, measureCount, i + 1 );

            measure.getNote( i ).setLigatureEnd( ligatureEnd );
            if ( i != iniNote )
            {
                ligatureStart = createAddress( numStaff, measureCount, i -1 );
                measure.getNote ( i ).setLigatureStart( ligatureStart );
            }
        }

        int numNotesLastMeasure = measure.getNumberOfNotes();
        // In each overflow measure the first note points back to the last note of the previous
        // measure and the others to their predecessor; forward links are set for every note except
        // the very last note of the last measure.
        for ( int i = 0; i < ms.length; i++ )
        {
            ligatureStart = createAddress( numStaff, measureCount, numNotesLastMeasure - 1 ) ;
            measureCount++;

            for ( int j = 0; j < ms[i].getNumberOfNotes(); j++ )
            {
                if ( j == 0 )
                    ms[i].getNote( 0 ).setLigatureStart( ligatureStart );
                else
                {
                    ligatureStart = createAddress(   numStaff, measureCount, j - 1 );
                    ms[i].getNote( j ).setLigatureStart( ligatureStart );
                }

                if ( j != ms[i].getNumberOfNotes() -1 || i != ms.length -1 )
                {
                    if ( j == ms[i].getNumberOfNotes() -1 )
                    {
                        ligatureEnd = createAddress( numStaff, measureCount + 1, 0 );
                        ms[i].getNote( j ).setLigatureEnd( ligatureEnd );
                    }
                    else
                    {
                        ligatureEnd = createAddress( numStaff, measureCount, j + 1 );
                        ms[i].getNote( j ).setLigatureEnd( ligatureEnd );
                    }
                }
            }
            numNotesLastMeasure = ms[i].getNumberOfNotes();
        }
    }

    /**
     * Sets the triplet exit state read by arrangeStaff, so it has effect only when called before
     * checkScore or checkStaff.
     */
    public void setFirtsInMeasure( boolean firts, int measureIT )
    {
        measureInsertTriplet = measureIT;
        this.firstInMeasure = firts;
    }

    private double getMeasureLength( Measure measure )
    {
        // The sum is not rounded, and arrangeStaff compares it with numerator by exact equality.
        double lengthMeasure = 0;

        for ( int i = 0; i < measure.getNumberOfNotes(); i++ )
             lengthMeasure += measure.getNote( i ).getLength();

        return lengthMeasure;
    }

    private void addNotesInMeasure( Measure measure, ArrayList breakNoteables,
                                    int numStaff, int measureCount, int noteCount )
    {
        try
        {
            // The noteCount increment changes only this method's copy of the argument, which the
            // caller never sees.
            for (int j = 0; j < breakNoteables.size(); j++)
            {
                noteCount++;
                measure.add((Noteable) breakNoteables.get(j));
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private Measure[] addRemainingNotes ( ArrayList breakNoteable, int numStaff, int measureCount,
                                    int noteCount, Measure lastMeasure )
    {
        // Takes the next measure and sets the numerator field to its capacity, so the caller's
        // shared state moves on with it.
        Measure measure = ( Measure ) this.measures.get( nextMeasure++ );

        if ( measure.getEndBar() == 1 )
            measure.setEndBar( 0 );

        double x = measure.getDenominator() / 4.0;
        this.numerator = ( measure.getNumerator() / x );
        int i = 0;
        ArrayList measures = new ArrayList();

        try
        {
            // Pieces exactly as long as a measure's capacity each get a measure of their own; e.g.
            // in 3/4 overflow pieces 3.0 and 1.0 give two measures, the first full.
            while ( i < breakNoteable.size() &&
                    ((Noteable) breakNoteable.get(i)).getLength() == this.numerator )
            {
                measure.add( ( Noteable )breakNoteable.get( i ) );
                i++;
                measures.add( measure );

                measure = ( Measure ) this.measures.get( nextMeasure++ );
                x = measure.getDenominator() / 4.0;
                this.numerator = ( measure.getNumerator() / x );
            }

            if ( i != breakNoteable.size() )
            {
                if ( i < breakNoteable.size() )
                {
                    // Whatever is left goes together into one more measure, which the caller may
                    // keep filling.
                    for ( int j = i; j < breakNoteable.size(); j++ )
                        measure.add( ( Noteable )breakNoteable.get( j ) );

                    measures.add( measure );
                }
                else
                    ( ( Noteable ) breakNoteable.get( i ) ).deleteLigatureEnd();
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        Measure[] ret = new Measure[ measures.size() ];

        for ( int j = 0; j < measures.size(); j++ )
            ret[ j ] = ( Measure ) measures.get( j );

        return ret;
    }

    private void createNoteableQueue( Staff staff, int numStaff )
    {
        MusicMath mMath = MusicMath.getInstance();
        // Both lists are cleared so each staff is rebuilt only from its own notes and measures.
        noteableQueue.clear();
        measures.clear();

        // These locals keep the last measure's time signature after the loop for the padding
        // measures.
        int numerator = 0;
        int denominator = 0;

        for ( int j = 0; j < staff.getNumberOfMeasures(); j++ )
        {
            Measure measure = staff.getMeasure( j );

            numerator = measure.getNumerator();
            denominator = measure.getDenominator();

            for ( int i = 0; i < measure.getNumberOfNotes(); i++ )
            {
                Noteable n;
                Noteable ntble = measure.getNote( i );

                //regularizando o problema das notas gravadas como chord
                if ( ntble instanceof Chord )
                {
                    // A chord with one pitch, or two equal pitches, is replaced by a Note with
                    // that pitch, the chord's accident and its tie addresses.
                    Chord c = ( Chord )ntble;
                    if ( c.getPitchArray().length == 1 )
                    {
                        Note newNote = new Note( c.getPitchArray()[0], c.getLength() );
                        newNote.setRealAccident( c.getNote(0).getRealAccident() );
                        newNote.setLigatureEnd( c.getLigatureEnd() );
                        newNote.setLigatureStart( c.getLigatureStart() );
                        ntble = newNote;
                    }

                    if ( c.getPitchArray().length == 2 && c.getPitchArray()[0] == c.getPitchArray()[1] )
                    {
                        Note newNote = new Note( c.getPitchArray()[0], c.getLength() );
                        newNote.setRealAccident( c.getNote(0).getRealAccident() );
                        newNote.setLigatureEnd( c.getLigatureEnd() );
                        newNote.setLigatureStart( c.getLigatureStart() );
                        ntble = newNote;
                    }
                }

                // printNoteable has an empty body here, so this call has no effect unless a
                // subclass overrides it.
                printNoteable( ntble );

                // Velocity 1000 is set by findEndLigature on notes already merged into an earlier
                // tied note, so they are skipped.
                if ( ntble.getVelocity() == 1000 )
                    continue;

                if ( !ntble.hasLigatureEnd() && !ntble.hasLigatureStart() )
                {
                    // An untied rest is re-split with getRestLowRythm against the measure length
                    // and queued as separate clones.
                    if ( ntble.getPitch() == -1 )
                    {   //mudando a pausa da nota se necessário
                        double l = ntble.getLength();
                        double sum = 0.0;

                        while ( sum < l )
                        {
                            double len = mMath.getRestLowRythm( l - sum, measure.getLength() );
                            n = ( Noteable )ntble.clone();
                            n.setLength( len );
                            sum += len;
                            noteableQueue.add( n );
                        }
                        continue;
                    }
                    noteableQueue.add( ntble );
                }
                else
                {
                    // Tied notes are queued only from the note holding a ligature end; a note with
                    // only a ligature start is dropped here, as its length was already merged.
                    if ( ntble.hasLigatureEnd() )
                        findEndLigature( staff, numStaff, ntble, j, i, measure );
                }
            }

            // An emptied clone keeps the measure's own attributes for arrangeStaff to refill.
            Measure newMeas = ( Measure )measure.clone();
            newMeas.clear();
            measures.add( newMeas );
        }

        // Pads with 1000 empty measures carrying the last time signature, so arrangeStaff,
        // addRemainingNotes and alignStaffs can keep taking measures past the staff's own count.
        for ( int i = 0; i < 1000; i++ )
        {
            Measure mes = new Measure();
            mes.setNumerator( numerator );
            mes.setDenominator( denominator );
            measures.add( mes );
        }
    }

    public void printNoteable( Noteable n )
    {
    }

    private boolean samePitch( Noteable n1,Noteable n2 )
    {
        if ( n1 instanceof Note )
        {
            if ( n2 instanceof Note )
            {
                if ( n1.getPitch() == n2.getPitch() )
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
        else
        {
            if ( n2 instanceof Chord )
            {
                Chord c1 = ( Chord ) n1;
                Chord c2 = ( Chord ) n2;

                if ( c1.getNumberOfNotes() != c2.getNumberOfNotes() )
                    return false;

                for ( int i = 0; i < c1.getNumberOfNotes(); i++ )
                {
                    if ( c1.getNote(i).getPitch() != c2.getNote(i).getPitch() )
                        return false;
                }
                return true;
            }
            else
                return false;
        }
    }

    private void findEndLigature( Staff staff, int numStaff, Noteable ntble,
                    int measureIndex, int noteableIndex,Measure me )
    {
        // Scans forward from the tied note, adding each same-pitch follower's length to rythm and
        // marking it velocity 1000 so createNoteableQueue skips it.
        Noteable oldNtble = ntble;
        Address ligatureEnd = ntble.getLigatureEnd();
        boolean endNoteable = false;
        double rythm = ntble.getLength();
        MusicMath mMath = MusicMath.getInstance();

        while ( !endNoteable )
        {
            Measure measure = new Measure();

            // Past the staff's last measure an empty Measure would be scanned, so the walk also
            // ends at the staff's last measure.
            if ( staff.getNumberOfMeasures() > measureIndex )
                measure = staff.getMeasure( measureIndex );

            for ( int i = noteableIndex + 1; i < measure.getNumberOfNotes(); i++ )
            {
                Noteable n = measure.getNote( i );

                ligatureEnd = n.getLigatureEnd();

                // samePitch compares a Note with a Note by pitch and a Chord with a Chord by count
                // and pitch per position; any other pairing counts as different.
                if ( samePitch( oldNtble, n ) )
                {
                    // A follower with a ligature start but no end closes the chain after its
                    // length is added.
                    if ( n.hasLigatureStart() )
                    {
                        rythm += n.getLength();
                        if ( !n.hasLigatureEnd() )
                        {
                            endNoteable = true;
                            break;
                        }
                    }
                    else
                        rythm += n.getLength();

                    oldNtble = measure.getNote( i );
                    n.setVelocity( 1000 );
                }
                else
                {
                    // A different pitch ends the chain: the tie between the two notes is removed
                    // and the last merged note gets articulation 1 so arrangeStaff can link it
                    // again.
                    oldNtble.setArticulation( 1 );
                    oldNtble.deleteLigatureEnd();
                    n.deleteLigatureStart();

                    endNoteable = true;
                    break;
                }
            }

            measureIndex++;
            // The walk also stops past endMeasure when that is above 0.
            if ( measureIndex > endMeasure && endMeasure > 0 )
                endNoteable = true;
            if ( measureIndex >= staff.getNumberOfMeasures() )
                endNoteable = true;

            // Later measures are scanned from their first note.
            noteableIndex = -1;
        }

        // Example: quarter tied to quarter tied to half, all one pitch, gives rythm 1 + 1 + 2 = 4
        // on the first note, which then loses its tie addresses and is queued as untied.
        ntble.setLength( rythm );
        ntble.deleteLigatureEnd();
        ntble.deleteLigatureStart();

        if ( ntble.getPitch() == -1 )
        {   //mudando a pausa da nota se necessário
            double l = ntble.getLength();
            double sum = 0.0;

            while ( sum < l )
            {
                double len = mMath.getRestLowRythm( l - sum, me.getLength() );
                Noteable n = ( Noteable )ntble.clone();
                n.setLength( len );
                sum += len;
                noteableQueue.add( n );
            }
            return;
        }

        noteableQueue.add( ntble );
    }


    /**
     * Tie endpoints are staff, measure and note indexes in the rebuilt staff.
     */
    private Address createAddress( int staff, int measure, int note )
    {
        Address addr = new Address();
        addr.setNStaff( staff );
        addr.setNMeasure( measure );
        addr.setNNote( note );

        return addr;
    }

    private ArrayList [] breakNotes( Noteable ntble, double timeRest, Measure meas )
    {
        MusicMath mMath = MusicMath.getInstance();
        ArrayList[] breakNotes = new ArrayList[2];
        breakNotes[0] = new ArrayList();
        breakNotes[1] = new ArrayList();

        double rythmSum = 0.0;
        double rythm = 0.0;
        double rest = timeRest;

        Noteable newNtble = ( Noteable ) ntble.clone();

        // The first list covers timeRest, the room left in the measure; each piece is a fresh
        // clone whose length is the full capacity when more than a measure remains, otherwise
        // getRestLowRythm for rests or getLowRythm for pitched notes.
        while ( rythmSum < timeRest )
        {
            if ( rest > numerator )
                rythm = this.numerator;
            else
            if ( newNtble.getPitch() == -1 )
                rythm = mMath.getRestLowRythm( rest, meas.getLength() );
            else
                rythm = mMath.getLowRythm( rest );

            rest -= rythm;
            newNtble.setLength( rythm );
            breakNotes[0].add( newNtble );
            rythmSum += rythm;
            newNtble = ( Noteable ) ntble.clone();
        }


        rythmSum = 0;
        // The second list covers the note's remaining length; e.g. in 3/4 a 5.5 note with timeRest
        // 0.5 leaves 5.0, split into 3.0 and then getLowRythm of 2.0.
        rest = ntble.getLength() - timeRest;
        newNtble = ( Noteable ) ntble.clone();

        while ( rest > 0 )
        {
            if ( rest > numerator )
                rythm = this.numerator;
            else
            if ( newNtble.getPitch() == -1 )
                rythm = mMath.getRestLowRythm( rest, meas.getLength() );
            else
                rythm = mMath.getLowRythm( rest );

            rest -= rythm;
            newNtble.setLength( rythm );
            breakNotes[1].add( newNtble );
            rythmSum += rythm;
            newNtble = ( Noteable )ntble.clone();
        }

        return breakNotes;
    }
}
