package oracle.sysman.eml.ecm.cloneHome;

import java.util.Vector;

/** The variables the user sets for a clone (the cloned home's configuration values), in page order. */
public class CloneVariableList extends Vector
{
}
