/*
 * Builds the help page as HTML. On stage 0 it picks one of three help messages from the config
 * flags and turns it into HTML, with characters as numeric entities, line breaks as <BR> and
 * $-marked tokens as links. It also stores a plain-text copy in text before calling finish. Other
 * stages do nothing, and every call returns true.
 */
package com.evrivo.german_greek.compact;

import android.content.Context;

import com.evrivo.engine.sldInfo;
import com.evrivo.engine.sldTree;

final class HelpTranslation extends Translation
{
    public HelpTranslation( Context context )
    {
        super( context );
    }

    @Override
    public final boolean translate( sldInfo sldinfo, sldTree sldtree, char textChars[], int stage, int data )
    {
        if( stage == 0 )
        {
            resetBuffer();
            StringBuffer stringbuffer = getBuffer();
            appendHeader( stringbuffer, true );
            appendStyle( stringbuffer );
            stringbuffer.append( "<FONT Size=5>\n" );
            stringbuffer.append( "<div align=center>\n" );
            // flagOne is tested before flagTwo, so when both are set the first help message wins;
            // flagOne also points the buy link at the market URI.
            boolean flagOne = Start.isConfigFlagOne( getAppContext() );
            boolean flagTwo = Start.isConfigFlagTwo( getAppContext() );
            int messageId;
            if( flagOne )
                messageId = R.string.help_message1;
            else if( flagTwo )
                messageId = R.string.help_message_flag_2;
            else
                messageId = R.string.help_message;
            String message = ResourseApp.getString( getAppContext(), messageId );
            // The extra slot holds a '\0' terminator so the scan below stops on it instead of
            // checking the length; a '\0' inside the message would end the scan there.
            char chars[] = new char[1 + message.length()];
            message.getChars( 0, message.length(), chars, 0 );
            chars[message.length()] = '\0';
            int pos = 0;
            boolean inLink = false;
            int linkLength = 0;
            String linkText = "";
            // "$X" opens a link of kind X whose word is replaced by the link text; the next '$' closes it
            while( chars[pos] != '\0' ) 
            {
                if( chars[pos] == '$' )
                {
                    // A '$' while a link is open closes the link; pos moves past it and the loop
                    // restarts.
                    if( inLink )
                    {
                        stringbuffer.append( "</a>" );
                        inLink = false;
                        pos++;
                        continue;
                    }
                    // pos now sits on the kind letter. Each known kind writes the anchor start and
                    // href and sets linkText and linkLength; the inLink branch below then writes
                    // the text.
                    pos++;
                    String href;
                    switch( chars[pos] )
                    {
                    case 'B':
                        stringbuffer.append( "<a href=\"" );
                        if( flagOne )
                            href = Start.getMarketUri( getAppContext() ).toString();
                        else
                            href = WindowBuy.getBuyUrl( getAppContext() );
                        linkText = ResourseApp.getString( getAppContext(), R.string.buy_link );
                        linkLength = 3;
                        stringbuffer.append( href );
                        stringbuffer.append( "\">" );
                        inLink = true;
                        break;

                    case 'I':
                        stringbuffer.append( "<a href=\"" );
                        href = "Info";
                        linkText = ResourseApp.getString( getAppContext(), R.string.int_info );
                        linkLength = 4;
                        stringbuffer.append( href );
                        stringbuffer.append( "\">" );
                        inLink = true;
                        break;

                    case 'R':
                        stringbuffer.append( "<a href=\"" );
                        href = "http://Registration/com.evrivo.german_greek.compact";
                        linkText = ResourseApp.getString( getAppContext(), R.string.reg_link );
                        linkLength = 12;
                        stringbuffer.append( href );
                        stringbuffer.append( "\">" );
                        inLink = true;
                        break;

                    case 'S':
                        stringbuffer.append( "<a href=\"" );
                        href = "http://www.support.example/support";
                        linkText = "www.support.example/support";
                        linkLength = 7;
                        stringbuffer.append( href );
                        stringbuffer.append( "\">" );
                        inLink = true;
                        break;

                    // An unknown kind writes only the anchor start and resumes the scan at the
                    // letter after '$', which is then printed as ordinary text.
                    default:
                        stringbuffer.append( "<a href=\"" );
                        continue;
                    }
                }
                // Inside a link the token word is replaced by linkText and skipped: pos moves
                // linkLength-1 here and one more below. Example: in "$Buy$", pos moves from 'B' to
                // 'y' and then onto the closing '$', which ends the link on the next pass.
                if( inLink )
                {
                    stringbuffer.append( linkText );
                    pos += -1 + linkLength;
                } else
                if( chars[pos] == '\n' )
                    stringbuffer.append( "<BR>" );
                else
                    stringbuffer.append( "&#" + ( int )chars[pos] + ";" );
                pos++;
            }
            stringbuffer.append( "</FONT></BODY></HTML>" );
            // The plain copy swaps the Registration, Buy and Support tokens for their display
            // text; any other $ token stays as written.
            String plain = message.replace( "$Registration$", ResourseApp.getString( getAppContext(), R.string.reg_link )
                    ).replace( "$Buy$", ResourseApp.getString( getAppContext(), R.string.buy_link )
                    ).replace( "$Support$", "www.support.example/support" );
            text = new StringBuffer( plain );
            finish();
        }
        return true;
    }
}
