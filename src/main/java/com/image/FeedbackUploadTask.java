/*
 * Sends the feedback text to the report URL on a background thread and reads the numeric result
 * from the XML reply into FeedbackDialog.resultCode. It then always posts a message with arg1 -1
 * to FeedbackDialog.handler, so the progress dialog is closed on the handler's thread.
 */
package com.image;

import android.os.Message;

import com.norvilor.AppUtils;
import com.norvilor.ServerRequest;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

final class FeedbackUploadTask implements Runnable {

    private String feedbackText;

    public FeedbackUploadTask(String feedbackText) {
        this.feedbackText = feedbackText;
    }

    @Override
    public final void run() {
        // Reset first, so a failed upload never reports an earlier upload's success.
        FeedbackDialog.resultCode = -1;
        ServerRequest reqXml = new ServerRequest(
                AppUtils.sendReportUrl, feedbackText, FeedbackDialog.context);
        try {
            String xmlResult = reqXml.response;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(xmlResult));
            int eventType = parser.getEventType();
            String text = "";
            // Walks every parse event; text ends up holding the content of the last TEXT event, so
            // a reply such as <r>1</r> yields "1".
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_DOCUMENT) {
                    System.out.println("Start document");
                } else if (eventType == XmlPullParser.START_TAG) {
                    System.out.println("Start tag " + parser.getName());
                } else if (eventType == XmlPullParser.END_TAG) {
                    System.out.println("End tag " + parser.getName());
                } else if (eventType == XmlPullParser.TEXT) {
                    text = parser.getText();
                    System.out.println("Text " + text);
                }
                eventType = parser.next();
            }
            System.out.println("End document");
            // A non-numeric last text, or a null response, throws a RuntimeException that is
            // caught below, leaving resultCode at -1.
            FeedbackDialog.resultCode = Integer.parseInt(text);
            System.out.println("打印返回值：" + FeedbackDialog.resultCode);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // Sent after a failure too, so the progress dialog is still dismissed; the handler decides
        // from resultCode whether to show success.
        Message msg = FeedbackDialog.handler.obtainMessage();
        msg.arg1 = -1;
        msg.sendToTarget();
    }
}
