/*
 * A two-input calculator screen. onCreate wires each operator button to calculate with a fixed
 * operator tag. calculate parses both text fields as floats, computes into the shared field ans,
 * shows the entry in the result view and puts it at the top of a scrollable history. After each
 * calculation the answer is written back into the first input and the second is cleared, so the
 * next press works on the previous answer. The root button goes through nthRoot, which refines an
 * estimate by Newton-Raphson.
 */
package com.renrevan.calculator;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    /**
     * Last computed result; each completed calculation overwrites it and copies it into the first
     * input as the next first operand.
     */
    public float ans = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Make TextView scrollable:
        TextView history = findViewById(R.id.history);
        // Lets the history view scroll once its entries are taller than the view.
        history.setMovementMethod(new ScrollingMovementMethod());

        //Initialise buttons for simple operators:
        final Button addButton = findViewById(R.id.add);
        final Button subButton = findViewById(R.id.subtract);
        final Button mulButton = findViewById(R.id.multiply);
        final Button divButton = findViewById(R.id.divide);
        //  Advanced functions::
        final Button sqrdButton = findViewById(R.id.squared);
        final Button sqrtButton = findViewById(R.id.squareroot);
        final Button sinButton = findViewById(R.id.sin);
        final Button cosButton = findViewById(R.id.cos);
        final Button tanButton = findViewById(R.id.tan);
        final Button powButton = findViewById(R.id.power);
        final Button rootButton = findViewById(R.id.root);


        // Set on click listeners to the buttons:
        // Simple operators:
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {calculate("+");}
        });
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {calculate("-");}
        });
        mulButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {calculate("*");}
        });
        divButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {calculate("/");}
        });
        // Advanced Functions:
        // Get access to Input 2
        final EditText inp2 = findViewById(R.id.input2);
        // One-operand functions fill the second input with "0" first so it is not flagged as
        // empty; their branches then use only the first number.
        sqrdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inp2.setText("0");
                calculate("^2 ");
            }
        });
        sqrtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inp2.setText("0");
                calculate("sqrt");
            }
        });
        sinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inp2.setText("0");
                calculate("sin");
            }
        });
        cosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inp2.setText("0");
                calculate("cos");
            }
        });
        tanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inp2.setText("0");
                calculate("tan");
            }
        });
        // Power and root read both inputs, so the second input is left as the user typed it.
        powButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate("^");
            }
        });
        rootButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calculate("root");
            }
        });
    }

    /**
     * Runs one calculation for the operator tag given by a button and updates the inputs, result
     * and history. Empty inputs are flagged but still count as "0": first "3", second empty and
     * "+" gives the entry "3+0=3.0".
     */
    public void calculate(String sign) {
        Log.i("", "Called");
        // Initialise Result TextView and EditTexts:
        TextView result = findViewById(R.id.result);
        EditText editText1 = findViewById(R.id.input1);
        EditText editText2 = findViewById(R.id.input2);
        Log.i("", "First vars");
        // Read inputs as strings:
        String num1string = editText1.getText().toString();
        String num2string = editText2.getText().toString();
        Log.i("", "Second Vars");
        // This handles empty inputs; simply defaulting them to 0.
        if (TextUtils.isEmpty(num1string)){
            editText1.setError("Can't be empty!");
            num1string = "0";
        }
        if (TextUtils.isEmpty(num2string)) {
            editText2.setError("Can't be empty!");
            num2string = "0";
        }

        // A lone "-" or "." typed so far is not a number yet: flag that input and calculate nothing.
        float number1;
        float number2;
        try {
            number1 = Float.parseFloat(num1string);
        } catch (NumberFormatException e) {
            editText1.setError("Not a number!");
            return;
        }
        try {
            number2 = Float.parseFloat(num2string);
        } catch (NumberFormatException e) {
            editText2.setError("Not a number!");
            return;
        }
        Log.i("", "E");

        // Redundant checks for empty inputs.
        if (TextUtils.isEmpty(num1string)){
            editText1.setError("Can't be empty!");
        }
        else if (TextUtils.isEmpty(num2string)){
            editText2.setError("Can't be empty!");
        }
        else if (!TextUtils.isEmpty(num1string) & !TextUtils.isEmpty(num2string)) { // Both inputs have had valid input
            String entry = "";
            // Basic arithmetic:
            if (sign == "+") {
                ans = number1 + number2;
                // Entries keep the typed strings and append ans as a float, so "2" + "3" shows
                // "2+3=5.0".
                entry = num1string + sign + num2string +  "=" + ans;
            } else if (sign == "-") {
                ans = number1 - number2;
                entry = num1string + sign + num2string + "=" + ans;
            } else if (sign == "*") {
                ans = number1 * number2;
                entry = num1string + sign + num2string + "=" + ans;
            } else if (sign == "/") {
                // Float division by zero throws nothing; "1" / "0" gives the entry "1/0=Infinity".
                ans = number1 / number2;
                entry = num1string + sign + num2string + "=" + ans;
            }
            // Advanced functions:
            else if (sign == "^2 ") {
                ans = (float) Math.pow(number1, 2);
                entry = num1string + sign + "=" + ans;
            } else if (sign == "sqrt") {
                ans = (float) Math.sqrt(number1);
                entry = num1string + sign + "=" + ans;
            } else if (sign == "sin") {
                // Math.sin, cos and tan read the input as radians, not degrees.
                ans = (float) Math.sin(number1);
                // The function name comes before the number here, as in "cos0=1.0".
                entry = sign + num1string + "=" + ans;

            } else if (sign == "cos") {
                ans = (float) Math.cos(number1);
                entry = sign + num1string + "=" + ans;

            } else if (sign == "tan") {
                ans = (float) Math.tan(number1);
                entry = sign + num1string + "=" + ans;

            } else if (sign == "^") {
                ans = (float) Math.pow(number1, number2);
                entry = num1string + sign + num2string + "=" + ans;

            } else if (sign == "root") {
                // Both inputs are rounded to the nearest int before the root is taken: "27.4" and
                // "3" become nthRoot(27, 3), which settles near 3.0.
                ans = (float) nthRoot(Math.round(number1), Math.round(number2));
                entry = num1string + sign + num2string + "=" + ans;

            }

            // Update UI elements:
            TextView historyTextView = findViewById(R.id.history);
            // The answer becomes the next first operand and the second input is emptied for the
            // next value.
            editText1.setText(String.valueOf(ans));
            editText2.setText("");
            result.setText(entry);
            // The new entry goes above the older ones, so the newest result is always at the top.
            historyTextView.setText(entry+"\n"+historyTextView.getText());
        }

    }
    //  Estimates nth root using Newton-Raphson Method:
    static double nthRoot(int A, int n) {
        // An even (or zeroth) root of a negative number has no real value and the estimates
        // below would never settle, so it is not a number, as sqrt gives for a negative input.
        if (A < 0 && n % 2 == 0) {
            // An even root of a negative number has no real value, so it gives NaN without
            // iterating.
            return Double.NaN;
        }
        // Make a seed guess:
        double x_n = Math.random()%10;
        // Used for precision.
        double delta = Integer.MAX_VALUE;
        double x_n1 = 0; // Default
        while (delta>0.001){
            // Newton-Raphson step for x^n = A: x' = (A / x^(n-1) + (n-1)·x) / n. For A = 27, n = 3
            // and x = 2: (27/4 + 4) / 3 ≈ 3.58, and later steps move toward 3.
            x_n1 = (A/Math.pow(x_n, n-1)+(n-1.0)*x_n)/n;
            // Iteration stops once two successive estimates differ by 0.001 or less, and the last
            // estimate is returned.
            delta = Math.abs(x_n1-x_n);
            x_n = x_n1;
        }
        return x_n1;
    }
}
