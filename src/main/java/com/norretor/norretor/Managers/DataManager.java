/*
 * Process-wide holder for two data sets: the history of logged events, kept in shared preferences
 * as Gson JSON, and an id-to-EventDictionary map built from a bundled raw JSON resource. Both are
 * loaded once when the single instance is constructed. After that, callers read the history list
 * and the map straight from here, and persist a new history list through
 * saveHistoryEventsArrayList. The user volume is kept in the same preferences file under its own
 * key.
 */
package com.norretor.norretor.Managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norretor.norretor.Application.NorreTorApplication;
import com.norretor.norretor.Models.EventDictionary;
import com.norretor.norretor.Models.EventLog;
import com.norretor.norretor.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {

    /**
     * Created when the class is first loaded, so the application context must already be available
     * by the time any caller first touches DataManager.
     */
    private static DataManager ourInstance = new DataManager();
    private ArrayList<EventLog> historyEventsArrayList;
    /**
     * Keyed by each event's "id" from the dictionary resource; filled once by initEventsMap and
     * not rebuilt afterwards.
     */
    Map<String, EventDictionary> eventsMap = new HashMap<String, EventDictionary>();
    private Context mContext;
    private final String HISTORY_EVENTS_LOG = "HISTORY_EVENTS_LOG";
    private final String MY_PREFERENCES = "MyPrefs";
    private SharedPreferences sharedpreferences;


    public static DataManager getInstance() {
        return ourInstance;
    }

    /**
     * The given list replaces the in-memory history by reference, so later changes to it by the
     * caller show up in getHistoryEventsArrayList. apply() writes to disk in the background, and
     * the constructor reads that JSON back on the next launch.
     */
    public void saveHistoryEventsArrayList(ArrayList<EventLog> aList) {
        this.historyEventsArrayList = aList;

        //convert arraylist to string
        Gson gson = new Gson();
        String json = gson.toJson(aList);

        //save it to disk
        sharedpreferences.edit().putString(HISTORY_EVENTS_LOG, json).apply();
    }

    public ArrayList<EventLog> getHistoryEventsArrayList() {
        return this.historyEventsArrayList;
    }

    public Map<String, EventDictionary> getEventsMap() {
        return this.eventsMap;
    }

    private DataManager() {
        this.mContext = NorreTorApplication.getAppContext();
        sharedpreferences = mContext.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);

        // Starts empty so a first launch with no saved history still has a list to read.
        historyEventsArrayList = new ArrayList<EventLog>();
        //get the HISTORY_LOG if it exists
        String historyJson = sharedpreferences.getString(HISTORY_EVENTS_LOG, null);

        if (historyJson != null) {

            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<EventLog>>() {
            }.getType();

            // The stored JSON is a Gson array of EventLog objects, so each element's id and
            // timestamp fill the matching fields.
            historyEventsArrayList = gson.fromJson(historyJson, listType);
        }



        initEventsMap();
    }


    /**
     * Expects {"EventsDictionary":[{"id":"a","Analytics":"b","Sounds":["s"]}]}, which yields one
     * entry a -> EventDictionary("b", ["s"]). A later element with the same id overwrites the
     * earlier one.
     */
    private void initEventsMap() {

        //read the file
        InputStream inputStream = mContext.getResources().openRawResource(R.raw.events_dictionary);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Copies the resource one byte at a time until read() returns -1. If an IOException
            // occurs, whatever bytes were already copied are still parsed below.
            int i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //create a JSON object from the string data and the name of the JSON array
        try {
            // toString() decodes the buffered bytes with the platform default charset.
            JSONObject jsonObject = new JSONObject(byteArrayOutputStream.toString());
            JSONArray eventListJSONArray = jsonObject.getJSONArray("EventsDictionary");

            Log.v("EventsDictionary", eventListJSONArray.toString());

            //construct a map for each id and object value
            for (int i = 0; i < eventListJSONArray.length(); i++) {
                String eventID = eventListJSONArray.getJSONObject(i).getString("id");
                String analytics = eventListJSONArray.getJSONObject(i).getString("Analytics");
                List<String> sounds = convertJSONArrayToList(eventListJSONArray.getJSONObject(i).getJSONArray("Sounds"));
                eventsMap.put(eventID, new EventDictionary(analytics, sounds));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An element that getString rejects is skipped, so the returned list can be shorter than the
     * array.
     */
    private List<String> convertJSONArrayToList(JSONArray jsonArray) {
        //convert the jsonarray of strings to a list of strings
        List<String> listOfStrings = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                listOfStrings.add(jsonArray.getString(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return listOfStrings;
    }



    /**
     * commit() writes synchronously, unlike the apply() used for history.
     */
    public void saveUserVolume(int volume) {
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("USER_VOLUME", volume);
        editor.commit();
    }


    public int getUserVolume() {
        // Returns 50 until a volume has been saved.
        return sharedpreferences.getInt("USER_VOLUME", 50);
    }
}
