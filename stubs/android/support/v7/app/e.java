// Stand-in for the support library's AppCompatActivity under its obfuscated name e; hands on to AppCompatActivity.
package android.support.v7.app;

public class e extends AppCompatActivity {
}
