/*
 * Read-only view of one scanned code. It gives the raw text and bytes, and the code's place in the
 * image as a bounding rectangle and corner points. It also gives the decoded type and format, plus
 * structured content such as calendar, email and URL details.
 */
package app.result;

import android.graphics.Point;
import android.graphics.Rect;

import app.scan.ScannedCode;

/**
 * 扫描结果接口
 */
public interface ScanResult
{

    String getRawText();

    byte[] getRawBytes();

    ScannedCode.CodeType getCodeType();

    String getText();

    Rect getBounds();

    Point[] getCornerPoints();

    ScannedCode.Symbology getSymbology();

    ScannedCode.SubFormat getSubFormat();

    ScannedCode.Calendar getCalendar();

    ScannedCode.EmailInfo getEmail();

    ScannedCode.DisplayData getDisplayData();

    ScannedCode.Preview getPreview();

    int getFlags();

    int getErrorLevel();

    ScannedCode.UrlInfo getUrl();

    ScannedCode.ParsedResult getParsedResult();
}
