package oracle.sysman.comm.ecm.trk;

import java.util.ArrayList;

/** An object that describes itself for log messages: one line, plus labelled lists of related objects. */
public interface ObjectDescriptionBuilderInterface
{
    /**
     * buildObjectDescription prints this first, then each related object's description on a line
     * of its own.
     */
    String shortObjectDescription();

    /** Pairs {label, ArrayList of related objects (may be null)}. */
    ArrayList objectDescriptionLists();
}
