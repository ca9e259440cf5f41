package com.cyritix.scaccocard.feature;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyritix.scaccocard.R;
import com.cyritix.scaccocard.model.FidelityCards;
import com.cyritix.scaccocard.model.FidelityConstant;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MyFidelityFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MyFidelityFragment extends Fragment {

    Button btn_signup;
    EditText edTe_IDnumb;
    EditText edTe_password;
    TextView teVi_myFid;
    ImageButton imgBtn_delCard;

    public MyFidelityFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment MyFidelityFragment.
     */
    public static MyFidelityFragment newInstance() {
        MyFidelityFragment fragment = new MyFidelityFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * create the layout and all the actions (onClick on buttons) related
     * to the layout
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_my_fidelity, container, false);

        btn_signup=(Button)rootview.findViewById(R.id.btn_addCard);
        edTe_IDnumb=(EditText)rootview.findViewById(R.id.edTe_username);
        edTe_password = (EditText)rootview.findViewById(R.id.edTe_password);
        teVi_myFid=(TextView) rootview.findViewById(R.id.teVi_myFid);
        imgBtn_delCard = (ImageButton)rootview.findViewById(R.id.imgBtn_delCard);
        populateList();

        imgBtn_delCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragmentDelCard dialog = new DialogFragmentDelCard();

                dialog.show(getFragmentManager(), "deleteCard");

            }
        });


        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edTe_IDnumb.isEnabled()) {
                    FidelityCards cardToAdd = new FidelityCards();

                    cardToAdd.setBarcode(String.valueOf(edTe_IDnumb.getText()));
                    //Hash the password before adding the user
                    String pass = FidelityCards.md5(String.valueOf(edTe_password.getText()));
                    cardToAdd.setPassword(pass);

                    cardToAdd.setActive(FidelityConstant.ACTIVE);
                    Log.i("lunghezza", String.valueOf(cardToAdd.getBarcode().length()));
                    if (cardToAdd.getBarcode().length() != 12 || edTe_password.getText().length() <= 0) {
                        Toast.makeText(getActivity().getBaseContext(), "Nome utente o password non inseriti in modo corretto", Toast.LENGTH_SHORT).show();
                        edTe_IDnumb.setText("");//cancellare i campi di testo
                        edTe_password.setText("");
                    } else {
                        CheckUserTask task = new CheckUserTask();//passare la card creata che deve essere verificata
                        task.execute(cardToAdd);
                    }
                } else {
                    Toast.makeText(getActivity().getApplicationContext(),"Hai già una fidelity card attiva!",Toast.LENGTH_SHORT).show();
                }

            }
        });





        return rootview;
    }

    public void populateList(){
    }

    public void addOnDb(FidelityCards card){
    }

    /**
     * if the user hit the button to delete its card, handle it
     */
    public static class DialogFragmentDelCard extends DialogFragment {
        @Override

        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the Builder class for convenient dialog construction
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


            builder.setTitle(R.string.dialogDel_title)
                    .setMessage(R.string.dialogDel_message)
                    .setPositiveButton(R.string.dialogDel_positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Restart the hosting activity
                            Intent intent = getActivity().getIntent();
                            getActivity().finish();
                            startActivity(intent);


                        }
                    })
                    .setNegativeButton(R.string.dialogDel_negative, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
            // Create the AlertDialog object and return it
            return builder.create();
        }
    }


    private class CheckUserTask extends AsyncTask<FidelityCards, Void, String> {
        @Override
        protected String doInBackground(FidelityCards... cards) {
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
        }
    }
}
