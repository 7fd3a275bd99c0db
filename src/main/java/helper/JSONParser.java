/*
 * Reads the bundled circles.json asset into MobileCircle objects, taking each entry's id and
 * circle name in array order.
 */
package helper;

import android.content.Context;

import com.belnodex.multirecharge.pojo.MobileCircle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class JSONParser {

    /** The telecom circles listed in assets/circles.json, in file order; empty if it can't be read. */
    public static List<MobileCircle> getCircleList(Context context) {
        List<MobileCircle> circles = new ArrayList<>();
        try (InputStream in = context.getAssets().open("circles.json")) {
            // The \A delimiter makes next() return the whole stream as one token. An empty file
            // makes next() throw, and the catch then returns the empty list.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                MobileCircle circle = new MobileCircle();
                // An entry missing id or circle throws here and ends the loop, leaving only the
                // entries read before it in the returned list.
                circle.setCirlceID(item.getString("id"));
                circle.setCircle(item.getString("circle"));
                circles.add(circle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return circles;
    }
}
