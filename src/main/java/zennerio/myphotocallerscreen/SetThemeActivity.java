/*
 * Fills a plain list with the names from R.array.themes; tapping one saves that name through
 * SharedPrefs and closes the screen.
 */
package zennerio.myphotocallerscreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import zennerio.myphotocallerscreen.Intro.SharedPrefs;

/**
 * Lists the themes of the incoming-call screen; a tap stores the chosen one.
 */
public class SetThemeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_theme);

        final String[] themes = getResources().getStringArray(R.array.themes);
        ListView themeList = (ListView) findViewById(R.id.theme_list);
        themeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, themes));
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name is stored, not its position. IncomingActivity finds it again with
                // indexOf in the same array, so a stored name that no longer appears there falls
                // back to the first colour.
                new SharedPrefs(SetThemeActivity.this).setTheme(themes[position]);
                Toast.makeText(getApplicationContext(), "Theme " + themes[position] + " set...", Toast.LENGTH_SHORT).show();
                // Closing returns to the screen that opened this one.
                finish();
            }
        });
    }
}
