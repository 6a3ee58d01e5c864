package oracle.context.isearch.admin.exception;

public class NoMappingsException extends AdminException {

    public NoMappingsException() {
        super();
    }

    public NoMappingsException(String s) {
        super(s);
    }

    /**
     *  Returns a message for the exception.  Full translation of the   
     *  message is not completed at this point.
     *
     *  @return  String the created message.
     */
    public String getMessage() {
        return ("20013");
    }

    private String message;
}
