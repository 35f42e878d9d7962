package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.NationalWiters;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;

public class AdapterNationalWriters extends BaseAdapter {

	Context context;
	
	ArrayList<NationalWiters> nationalWriters;
	LayoutInflater inflater;
	
	
	/**
	 * The inflater is built once from this context, and the context is kept for loading fonts in
	 * getView.
	 */
	public AdapterNationalWriters(Context con,ArrayList<NationalWiters> arr)
	{
		context=con;
		nationalWriters = arr;
		inflater = LayoutInflater.from(con);
	}
	
	
	
	@Override
	public int getCount() {
		return nationalWriters.size();
	}

	@Override
	public Object getItem(int arg0) {
		// No item object is returned; getView reads the list by position, so row building does not
		// rely on this method.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View s, ViewGroup parent) {
		Holder holder = new Holder();
		// A new row is inflated on every call and the passed-in view is replaced, so every
		// visibility below must be set explicitly for this row.
		s = inflater.inflate(
				R.layout.layout_national_writers_view, null);
		
		holder.txt_WriterName = (TextView)s.findViewById(R.id.txt_WriterName);
		
		holder.txt_ContactNo= (TextView)s.findViewById(R.id.txt_ContactNo);
		holder.txt_Email= (TextView)s.findViewById(R.id.txt_Email);
		holder.txt_WriterOrganization = (TextView)s.findViewById(R.id.txt_WriterOrganization);
		holder.txt_WhoIam= (TextView)s.findViewById(R.id.txt_WhoIam);
		
		holder.txt_LabelOrganisation = (TextView)s.findViewById(R.id.txt_LabelOrganisation);
		holder.txt_LabelIam= (TextView)s.findViewById(R.id.txt_LabelIam);
		
		holder.txt_Aboutus= (TextView)s.findViewById(R.id.txt_Aboutus);
		
		
		// The name and about text are set without a null or empty check, unlike the optional
		// fields below.
		holder.txt_WriterName.setText(nationalWriters.get(position)
				.getName());
		
		
		holder.txt_Aboutus
				.setText(nationalWriters.get(position)
						.getAboutMe());
		
		
		// The test is non-null and not equal to "". equalsIgnoreCase("") matches only the empty
		// string, so a value of " " still shows the field and its label.
		if(nationalWriters.get(position)
				.getIAM()!=null && !nationalWriters.get(position)
				.getIAM().equalsIgnoreCase("") )
		{
			holder.txt_WhoIam
			.setText(nationalWriters.get(position)
					.getIAM());
			holder.txt_WhoIam.setVisibility(View.VISIBLE);
			holder.txt_LabelIam.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_WhoIam.setVisibility(View.GONE);
			holder.txt_LabelIam.setVisibility(View.GONE);
		}
		// Same rule as above, applied to the organisation value and its label as a pair.
		if(nationalWriters.get(position)
				.getOrganization()!= null && !nationalWriters.get(position)
				.getOrganization().equalsIgnoreCase("") )
		{
			holder.txt_WriterOrganization
			.setText(nationalWriters.get(position)
					.getOrganization());
			holder.txt_WriterOrganization.setVisibility(View.VISIBLE);
			holder.txt_LabelOrganisation.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_WriterOrganization.setVisibility(View.GONE);
			holder.txt_LabelOrganisation.setVisibility(View.GONE);
		}
		
		
		// The contact number has no label, so only its own field is toggled.
		if(nationalWriters.get(position)
				.getContactNo()!=null && !nationalWriters.get(position)
				.getContactNo().equalsIgnoreCase("") )
		{
			holder.txt_ContactNo
			.setText(nationalWriters.get(position)
					.getContactNo());
			holder.txt_ContactNo.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_ContactNo.setVisibility(View.GONE);
		}
		
		// The e-mail field follows the same rule and, like the contact number, has no label.
		if(nationalWriters.get(position)
				.getEMail()!= null && !nationalWriters.get(position)
				.getEMail().equalsIgnoreCase("") )
		{
			holder.txt_Email
			.setText(nationalWriters.get(position)
					.getEMail());
			holder.txt_Email.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txt_Email.setVisibility(View.GONE);
		}
		
		
		// fonts
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVABOLD.apply(context, holder.txt_WriterName);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_WriterName);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_Email);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_WriterOrganization);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_WhoIam);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_LabelOrganisation);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_LabelIam);
			FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_Aboutus);

		} else {
			FontsSet.YASHOMUDRABOLDMARATHI.apply(context, holder.txt_WriterName);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_WriterName);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_Email);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_WriterOrganization);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_WhoIam);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_LabelOrganisation);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_LabelIam);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_Aboutus);
		}
		
		return s;
	}

	
	
	/**
	 * Groups the views found in one getView call; it is not attached to the row, so each call
	 * looks the views up again.
	 */
	public class Holder
	{
		TextView txt_WriterName,txt_ContactNo,txt_Email,txt_WriterOrganization,txt_WhoIam,txt_LabelOrganisation,txt_LabelIam,txt_Aboutus;
	}
}
