package oracle.sysman.eml.creds;

/** Marker of the credential pages' classes; each declares the SQL text it runs. */
public interface CredsSql
{
}
