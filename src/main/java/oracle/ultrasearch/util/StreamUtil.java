package oracle.ultrasearch.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * This class contains several commonly used stream editing static
 * functions. It is really a namespace - no need to construct it.  <p>
 *
 */
public final class StreamUtil
{

    /**
     * function searching for a string from the input stream.
     * The caller of this function decides how to deal
     * with the incoming characters while searching for a string.
     * That's why the outputstream parameter is used to
     * output the read characters.
     *
     * @param str       a string array
     * @param brIn      inputstream where the string come from.
     * @param bwOut     outputstream where the characters read before
     *                  the string are redirected (unconditionally)
     * @param hs        a vector of status. It contains:
     *                     hs[0] --> preceding character or -1
     *                     hs[1] --> in: the first character to examine,
     *                               out: the character following the string
     *                     hs[2] --> the index of the string found
     * @param writeMatch    if true, the string found is also written out to bwOut
     * @param startWSpaceOnly    if true, searched string is separated by
     *                  preceding whitespace char only
     * @param endWSpaceOnly    if true, searched string is separated by
     *                  trailing whitespace char only
     * @return string value found, or null if the stream ended first
     */
     public static String strScan(
             String[] str,
             Reader brIn,
             Writer bwOut,
             int [] hs,
             boolean writeMatch,
             boolean startWSpaceOnly,
             boolean endWSpaceOnly)
        throws IOException
    {
        // ml ends as the longest pattern, so one scratch buffer can hold a partial match of any of
        // the strings.
        int ml = 0;
        char [][] toMatchLower = new char[str.length][];
        char [][] toMatchUpper = new char[str.length][];
        char [] toMatch        = null;
        for (int i=0; i<toMatchLower.length; i++)
        {
            // Each pattern is kept in both cases so a character matches if it equals either form
            // at that position. An empty string in str makes the [0] lookup below throw
            // ArrayIndexOutOfBoundsException.
            toMatchLower[i] = str[i].toLowerCase().toCharArray();
            toMatchUpper[i] = str[i].toUpperCase().toCharArray();
            ml              = Math.max(toMatchLower[i].length, ml);
        }

        char [] toStrip        = new char[ml];
        char [] candidate      = null;
        int index              = -1;
        int matchedCnt         = 0;

        // The caller's hs[1] is the first character to test. hs is reset before scanning so that a
        // null return leaves hs[1] and hs[2] at -1.
        int c = hs[1];
        hs[2] = -1;
        hs[0] = hs[1] = -1;
        for (; c != -1;)
        {
            // With startWSpaceOnly a match may begin only at stream start (hs[0] is -1) or after
            // whitespace. Otherwise every character is a possible start.
            if ( !startWSpaceOnly || (hs[0] == -1) ||
                    Character.isWhitespace((char)hs[0]))
            {
                // The first pattern whose first character matches c is picked. If it fails, a
                // later pattern sharing the matched prefix is tried from the mismatch on.
                if ( candidate == null )
                    for (int i=0; i<toMatchLower.length; i++)
                    {
                        if ( toMatchLower[i][0] == c ||
                                toMatchUpper[i][0] == c )
                        {
                            candidate  = toMatchLower[i];
                            toMatch    = toMatchUpper[i];
                            index      = i;
                            break;
                        }
                    }

                // The inner loop reads ahead while characters keep matching, so on exit c is the
                // first character that did not match, or -1 at stream end.
                if ( candidate != null )
                    for (; matchedCnt < candidate.length &&
                            (c == candidate[matchedCnt] ||
                            c == toMatch[matchedCnt]);
                            c = brIn.read(),
                            matchedCnt++)
                    {
                        toStrip[matchedCnt] = (char)c;
                    }
            }
            // Nothing matched here, so c goes straight to the output and becomes the preceding
            // character for the next test.
            if ( matchedCnt == 0 )
            {
                bwOut.write(c);
                hs[0] = c;
                c = brIn.read();
                continue;
            }

            // A full match also needs a whitespace follower when endWSpaceOnly is set. Stream end
            // (-1) cast to char is not whitespace, so a match at end of input then fails.
            if ( matchedCnt == candidate.length &&
                    (!endWSpaceOnly ||
                    Character.isWhitespace((char)c)) )
            {
                if ( writeMatch )
                    bwOut.write(toStrip, 0, matchedCnt);
                bwOut.flush();

                // hs[1] hands back the already-read follower so the caller does not lose it.
                hs[1] = c;
                hs[2] = index;
                return new String(toStrip, 0, matchedCnt);
            }

            // Another pattern sharing the matched prefix may still match from c on.
            int next = -1;
            for (int i=0; i<toMatchLower.length && next == -1; i++)
            {
                if ( i == index || toMatchLower[i].length <= matchedCnt ||
                        (toMatchLower[i][matchedCnt] != c &&
                         toMatchUpper[i][matchedCnt] != c) )
                    continue;
                int k = 0;
                for (; k < matchedCnt && (toStrip[k] == toMatchLower[i][k] ||
                        toStrip[k] == toMatchUpper[i][k]); k++);
                if ( k == matchedCnt )
                    next = i;
            }
            if ( next != -1 )
            {
                candidate = toMatchLower[next];
                toMatch   = toMatchUpper[next];
                index     = next;
                continue;
            }

            // A partial or rejected match is written out as ordinary text. Its last character
            // becomes the preceding character, and c is tested again on the next pass, not
            // consumed.
            candidate = null;
            // The characters of a failed match are not re-scanned. With pattern "aab", input
            // "aaab" is not found because the second 'a' is skipped.
            hs[0]   = toStrip[matchedCnt-1];

            bwOut.write(toStrip, 0, matchedCnt);
            matchedCnt = 0;
        }
        bwOut.flush();
        return null;
    } // end of strScan (String[], Reader, Writer, hs, boolean, boolean, boolean)

    /**
     * function searching for a string from the input stream.
     * The caller of this function decides how to deal
     * with the incoming characters while searching for a string.
     * That's why the outputstream parameter is used to
     * output the read characters.
     *
     * @param str       string to match.
     * @param brIn      inputstream where the string come from.
     * @param bwOut     outputstream where the characters read before
     *                  the string are redirected (unconditionally)
     * @param hs        a vector of status. It contains:
     *                     hs[0] --> preceding character or -1
     *                     hs[1] --> in: the first character to examine,
     *                               out: the character following the string
     * @param writeMatch    if true, the string found is also written out to bwOut
     * @param startWSpaceOnly    if true, searched string is separated by
     *                  preceding whitespace char only
     * @param endWSpaceOnly    if true, searched string is separated by
     *                  trailing whitespace char only
     * @return string value found, or null if the stream ended first
     */
     public static String strScan(
             String  str,
             Reader  brIn,
             Writer  bwOut,
             int []  hs,
             boolean writeMatch,
             boolean startWSpaceOnly,
             boolean endWSpaceOnly)
        throws IOException
    {
        // Single-pattern form of the scan above, with the same hs protocol. hs[2] is not touched
        // here.
        char [] toMatchUpper = str.toUpperCase().toCharArray();
        char [] toMatchLower = str.toLowerCase().toCharArray();
        // The buffer size follows the uppercase form, which is the bound the match loop uses.
        // toLowerCase and toUpperCase can differ in length for some characters.
        char [] toStrip      = new char[toMatchUpper.length];
        int matchedCnt       = 0;

        int c = hs[1];
        hs[0] = hs[1] = -1;
        for (; c != -1;)
        {
            if ( !startWSpaceOnly || (hs[0] == -1) ||
                    Character.isWhitespace((char)hs[0]))
            {
                // Stops at the first mismatch. c then holds that character, and the loop
                // re-examines it after any partial match is flushed.
                for (; matchedCnt < toMatchUpper.length &&
                        (c == toMatchUpper[matchedCnt] ||
                         c == toMatchLower[matchedCnt]);
                        c = brIn.read(),
                        matchedCnt++)
                {
                    toStrip[matchedCnt] = (char)c;
                }
            }
            if ( matchedCnt == 0 )
            {
                bwOut.write(c);
                hs[0] = c;
                c = brIn.read();
                continue;
            }

            if ( matchedCnt == toMatchUpper.length &&
                    (!endWSpaceOnly ||
                    Character.isWhitespace((char)c)) )
            {
                if ( writeMatch )
                    bwOut.write(toStrip, 0, matchedCnt);
                bwOut.flush();

                hs[1] = c;
                return new String(toStrip, 0, matchedCnt);
            }

            // Partial match: the matched prefix is written through, and its last character decides
            // startWSpaceOnly for c.
            hs[0]   = toStrip[matchedCnt-1];

            bwOut.write(toStrip, 0, matchedCnt);
            matchedCnt = 0;
        }
        bwOut.flush();
        return null;
    } // end of strScan (String, Reader, Writer, hs, boolean, boolean, boolean)


    /**
     * function searching for a string from the input stream.
     * The characters read while searching are discarded.
     *
     * @param str       string to match.
     * @param brIn      inputstream where the string come from.
     * @param hs        a vector of status. It contains:
     *                     hs[0] --> preceding character or -1
     *                     hs[1] --> in: the first character to examine,
     *                               out: the character following the string
     * @param startWSpaceOnly    if true, searched string is separated by
     *                  preceding whitespace char only
     * @param endWSpaceOnly    if true, searched string is separated by
     *                  trailing whitespace char only
     * @return string value found, or null if the stream ended first
     */
     public static String strScan(
             String  str,
             Reader  brIn,
             int []  hs,
             boolean startWSpaceOnly,
             boolean endWSpaceOnly)
        throws IOException
    {
        // Same scan as the Writer form, but all characters read are dropped. Only the matched text
        // is returned.
        char [] toMatchUpper = str.toUpperCase().toCharArray();
        char [] toMatchLower = str.toLowerCase().toCharArray();
        char [] toStrip      = new char[toMatchUpper.length];
        int matchedCnt       = 0;

        int c = hs[1];
        hs[0] = hs[1] = -1;
        for (; c != -1;)
        {
            if ( !startWSpaceOnly || (hs[0] == -1) ||
                    Character.isWhitespace((char)hs[0]))
            {
                for (; matchedCnt < toMatchUpper.length &&
                        (c == toMatchUpper[matchedCnt] ||
                         c == toMatchLower[matchedCnt]);
                        c = brIn.read(),
                        matchedCnt++)
                {
                    toStrip[matchedCnt] = (char)c;
                }
            }
            if ( matchedCnt == 0 )
            {
                // Skipped characters still update hs[0], so the preceding-whitespace rule keeps
                // working without an output.
                hs[0] = c;
                c = brIn.read();
                continue;
            }

            if ( matchedCnt == toMatchUpper.length &&
                    (!endWSpaceOnly ||
                    Character.isWhitespace((char)c)) )
            {
                hs[1] = c;
                return new String(toStrip, 0, matchedCnt);
            }

            // Failed prefixes are dropped, and c is retested on the next pass.
            hs[0]   = toStrip[matchedCnt-1];
            matchedCnt = 0;
        }
        return null;
    } // end of strScan (String, Reader, hs, boolean, boolean)

    /**
     * function searching for a character within the given range or
     * a whitespace char. <p>
     *
     * @param toMatch    the characters within which the given character has to be.
     *                   If it is not found there, it is not there.
     * @param inBuf      the stream for the data to read
     * @param outBuf     the stream to write the data read to.
     * @param writeMatch if true, the matched character is also written out
     * @param hs         a vector of status. It contains:
     *                     hs[0] --> preceding character or -1
     *                     hs[1] --> in: the first character to examine,
     *                               out: the character following the match
     *                     hs[2] --> the number of characters written
     *                               before the match.
     * @return character found or -1 if none found
    */
    public static int chOrWsScan(
            String toMatch,
            Reader inBuf,
            Writer outBuf,
            boolean writeMatch,
            int [] hs)
      throws IOException
    {
        // Stops at the first whitespace or at any character of toMatch. Everything before it is
        // written out and counted in hs[2].
        char [] chToMatch = toMatch.toCharArray();

        int c = hs[1];
        hs[0] = -1;
        hs[2] = 0;
        int i = 0;
        // hs[1] is not reset before the loop, so on return it always holds one more character read
        // after the stop character.
        for (; c > -1;)
        {
            if ( Character.isWhitespace((char)c) )
                break;

            for (i=0; i<chToMatch.length && c != chToMatch[i]; i++);
            if ( i != chToMatch.length )
                break;

            outBuf.write(c);
            hs[0] = c;
            hs[2]++;
            c = inBuf.read();
        }
        // When the stream ended, c is -1 and nothing is written, even with writeMatch set.
        if ( writeMatch && c > -1 )
            outBuf.write(c);
        outBuf.flush();
        // One character past the stop is always read. At stream end this just yields -1 again.
        hs[1] = inBuf.read();
        return c;
    } // end of chOrWsScan(String, Reader, Writer, boolean, hs)

    /**
     * function searching for a character or a whitespace char. <p>
     * The characters read before it are written out; the character
     * found is not. <p>
     *
     * @param c        the character to stop at
     * @param inBuf    the stream for the data to read
     * @param outBuf   the output stream
     * @param matched  the first character to examine
     * @return         character found or -1 if none found
    */
    public static int chOrWsScan(
            int c,
            Reader inBuf,
            Writer outBuf,
            int matched )
      throws IOException
    {
        // matched is the first character to test. The stop character, or whitespace, is returned
        // but not written.
        int read = matched;
        for (; read > -1 && read != c &&
                !Character.isWhitespace((char)read);
              read = inBuf.read() )
            outBuf.write(read);
        outBuf.flush();
        return read;
    } // end of chOrWsScan(int, Reader, Writer, int)

    /**
     * function searching for a character.
     * The characters read before it are written out; the character
     * found is not. <p>
     *
     * @param c        the character to stop at
     * @param inBuf    the stream for the data to read
     * @param outBuf   the output stream
     * @param matched  the first character to examine
     *
     * @return         character found or -1 if none found
    */
    public static int chScan(
            int c,
            Reader inBuf,
            Writer outBuf,
            int matched )
      throws IOException
    {
        // Like the form above, but whitespace is copied through and does not stop the scan.
        int read = matched;
        for (; read > -1 && read != c;
               read = inBuf.read())
            outBuf.write(read);
        outBuf.flush();
        return read;
    } // end of chScan(int, Reader, Writer, int)


    /**
     * function reading characters while processing the incoming stream
     * one character at a time, up to the next whitespace char.
     * The characters read before it are written out; the whitespace
     * char is not. <p>
     *
     * @param inBuf    the stream for the data to read
     * @param outBuf   the output stream
     * @param matched  the first character to examine
     * @return         whitespace character found or -1 if none found
    */
    public static int wsScan(Reader inBuf, Writer outBuf, int matched)
        throws IOException
    {
        int read = matched;
        for (; read > -1 && !Character.isWhitespace((char)read);
               read = inBuf.read())
            outBuf.write(read);
        outBuf.flush();
        return read;
    } // end of wsScan(Reader, Writer, int)

    /**
     * function consuming whitespace from the input stream.
     * If the outBuf is not null, it redirects the whitespace coming to
     * it.
     *
     * @param   inBuf    input stream
     * @param   outBuf   output stream. May be null, in which case
     *                   we simply read, but don't cache whitespace
     * @return  the first non-whitespace character encountered, or -1
     */
    public static int consumeWSpace(Reader inBuf, Writer outBuf)
        throws IOException
    {
        // Returns the first non-whitespace character, which has already been read from inBuf, so
        // the caller must treat it as consumed.
        int c=-1;
        if ( outBuf != null )
        {
            while ( (c = inBuf.read()) > -1 &&
                    Character.isWhitespace((char)c) )
                outBuf.write(c);
            outBuf.flush();
        }
        else
            while ( (c = inBuf.read()) > -1 &&
                    Character.isWhitespace((char)c) );
        return c;
    } // end of consumeWSpace (Reader, Writer)

    /**
     * copy one stream to another in blocks. The stream is consumed.
     *
     * @param in input stream to copy
     * @param out output stream
     * @param buf buffer to copy through, or null to allocate one
     * @param len chars to copy or -1 if everything shall be copied
     *
     * @return the number of chars copied; 0 when len is -1
     */
    public static int copy(Reader in, Writer out, char [] buf, int len)
        throws IOException
    {
        return copy(in, out, buf, len, true);
    } // end of copy (Reader, Writer, char [], int)

    /**
     * copy one stream to another in blocks. The stream is consumed.
     *
     * @param in input stream to copy
     * @param out output stream
     * @param buf buffer to copy through, or null to allocate one
     * @param len chars to copy or -1 if everything shall be copied
     * @param bFlushOutput flush the output stream after doing copy
     *
     * @return the number of chars copied; 0 when len is -1
     */
    public static int copy(
            Reader in,
            Writer out,
            char [] buf,
            int len,
            boolean bFlushOutput)
        throws IOException
    {
        int cnt = 0;
        int nRead = 0;

        // Without a buffer, a 100-char one is made, and it is never longer than len when len is
        // positive.
        if ( buf == null )
            if ( len < 1 )
                buf = new char[100];
            else
                buf = new char [Math.min(100, len)];

        // len == -1 copies to end of stream, but cnt is never increased in this branch, so 0 is
        // returned.
        if ( len == -1 )
        {
            for (;(nRead = in.read(buf)) > 0;)
            {
                out.write(buf, 0, nRead);
            }
        }
        else
        {
            // Each read asks for at most len-cnt chars. When cnt reaches len, the request is zero
            // chars, the read returns 0 and the loop ends. Example: len 250 with a 100-char buffer
            // reads 100, 100, then 50.
            for (;
                 (nRead = in.read(
                    buf,
                    0,
                    Math.min(buf.length, len-cnt))) > 0;
                 cnt += nRead)
            {
                out.write(buf, 0, nRead);
            }
        }

        if ( bFlushOutput )
            out.flush();

        return cnt;
    } // end of copy (Reader, Writer, char [], int, boolean)

    /**
     * function searching for a string from the input stream.
     * The caller of this function decides how to deal
     * with the incoming characters while searching for a string.
     * That's why the outputstream parameter is used to
     * output the read characters.
     *
     * @param str       string to match.
     * @param inStream  inputstream where the string come from.
     * @param outStream outputstream where the bytes read before
     *                  the string are redirected (unconditionally)
     * @param hs        a vector of status. It contains:
     *                     hs[0] --> preceding character or -1
     *                     hs[1] --> in: the first character to examine,
     *                               out: the character following the string
     * @param writeMatch    if true, the string found is also written out to outStream
     * @param startWSpaceOnly    if true, searched string is separated by
     *                  preceding whitespace char only
     * @param endWSpaceOnly    if true, searched string is separated by
     *                  trailing whitespace char only
     * @return string value found, or null if the stream ended first
     */
     public static String strScan(
             String         str,
             InputStream    inStream,
             OutputStream   outStream,
             int []  hs,
             boolean writeMatch,
             boolean startWSpaceOnly,
             boolean endWSpaceOnly)
        throws IOException
    {
        // Byte-stream copy of the single-pattern scan. Each byte is compared with the pattern's
        // chars, so only one-byte characters can match.
        char [] toMatchUpper = str.toUpperCase().toCharArray();
        char [] toMatchLower = str.toLowerCase().toCharArray();
        byte [] toStrip      = new byte[toMatchUpper.length];
        int matchedCnt       = 0;

        int c = hs[1];
        hs[0] = hs[1] = -1;
        for (; c != -1;)
        {
            if ( !startWSpaceOnly || (hs[0] == -1) ||
                    Character.isWhitespace((char)hs[0]))
            {
                for (; matchedCnt < toMatchUpper.length &&
                        (c == toMatchUpper[matchedCnt] ||
                         c == toMatchLower[matchedCnt]);
                        c = inStream.read(),
                        matchedCnt++)
                {
                    toStrip[matchedCnt] = (byte)c;
                }
            }
            if ( matchedCnt == 0 )
            {
                outStream.write(c);
                hs[0] = c;
                c = inStream.read();
                continue;
            }

            if ( matchedCnt == toMatchUpper.length &&
                    (!endWSpaceOnly ||
                    Character.isWhitespace((char)c)) )
            {
                if ( writeMatch )
                    outStream.write(toStrip, 0, matchedCnt);
                outStream.flush();

                hs[1] = c;
                // The match bytes become a String through the platform default charset.
                return new String(toStrip, 0, matchedCnt);
            }

            // toStrip is a byte array, so bytes above 0x7F go negative here. A negative byte other
            // than -1 fails the null and whitespace test for the next match start.
            hs[0]   = toStrip[matchedCnt-1];

            outStream.write(toStrip, 0, matchedCnt);
            matchedCnt = 0;
        }
        outStream.flush();
        return null;
    } // end of strScan (String, InputStream, OutputStream,
      //                 hs, boolean, boolean, boolean)

    /**
     * function searching for a character within the given range. <p>
     *
     * @param str        the characters within which the given character
     *                   has to be. If it is not found there,
     *                   it is not there.
     * @param inStream   the stream for the data to read
     * @param outStream  the stream to write the data read to.
     * @param writeMatch if true, the matched character is also written out
     * @param hs         a vector of status. It contains:
     *                     hs[0] --> preceding character or -1
     *                     hs[1] --> in: the first character to examine,
     *                               out: the character following the match
     *                     hs[2] --> the number of characters written
     *                               before the match.
     * @return character found or -1 if none found
    */
    public static int chScan(
             String str,
             InputStream    inStream,
             OutputStream   outStream,
             boolean writeMatch,
             int [] hs)
      throws IOException
    {
        // Like the Reader form, but whitespace does not stop the scan. Only characters in str do.
        char [] chToMatch = str.toCharArray();

        int c = hs[1];
        hs[0] = -1;
        hs[2] = 0;
        int i = 0;
        for (; c > -1;)
        {
            for (i=0; i<chToMatch.length && c != chToMatch[i]; i++);
            if ( i != chToMatch.length )
                break;

            // Only the low byte of each value is written. Values from InputStream.read already fit
            // in 0..255.
            outStream.write((byte)c);
            hs[0] = c;
            hs[2]++;
            c = inStream.read();
        }
        if ( writeMatch && c > -1 )
            outStream.write((byte)c);
        outStream.flush();
        hs[1] = inStream.read();
        return c;
    } // end of chScan(String, InputStream, OutputStream, boolean, hs)

    /**
     * copy one stream to another in blocks. The stream is consumed.
     *
     * @param in input stream to copy
     * @param out output stream
     * @param buf buffer to copy through, or null to allocate one
     * @param len bytes to copy or -1 if everything shall be copied
     *
     * @return the number of bytes copied; 0 when len is -1
     */
    public static int copy(InputStream in, OutputStream out, byte [] buf, int len)
        throws IOException
    {
        return copy(in, out, buf, len, true);
    } // end of copy (InputStream, OutputStream, byte [], int)

    /**
     * copy one stream to another in blocks. The stream is consumed.
     *
     * @param in input stream to copy
     * @param out output stream
     * @param buf buffer to copy through, or null to allocate one
     * @param len bytes to copy or -1 if everything shall be copied
     * @param bFlushOutput flush the output stream after doing copy
     *
     * @return the number of bytes copied; 0 when len is -1
     */
    public static int copy(
            InputStream in,
            OutputStream out,
            byte [] buf,
            int len,
            boolean bFlushOutput)
        throws IOException
    {
        int cnt = 0;
        int nRead = 0;

        // Unlike the Reader version, a new buffer is always 100 bytes, whatever len is.
        if ( buf == null )
            buf = new byte [100];

        if ( len == -1 )
        {
            for (;(nRead = in.read(buf)) > 0;)
            {
                out.write(buf, 0, nRead);
            }
        }
        else
        {
            // As in the Reader copy, the request shrinks to len-cnt, so at most len bytes are
            // copied, and a zero-length read ends the loop.
            for (;
                 (nRead = in.read(
                    buf,
                    0,
                    Math.min(buf.length, len-cnt))) > 0;
                 cnt += nRead)
            {
                out.write(buf, 0, nRead);
            }
        }

        if ( bFlushOutput )
            out.flush();

        return cnt;
    } // end of copy (InputStream, OutputStream, byte [], int, boolean)

} // end of class StreamUtil
