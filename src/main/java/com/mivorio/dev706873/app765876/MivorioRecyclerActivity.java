/*
 * Builds the dashboard grid of the app's other screens. onCreate first lays the screen out through
 * initializeContent. It then turns each entry from getActivityClassNames into a class name under
 * the app package, skips this activity itself, and keeps only the names the package manager
 * resolves, together with their labels. screenClasses and screenLabels grow together, so one
 * adapter position indexes both. ScreenAdapter binds the labels, and a tapped ScreenHolder passes
 * its position to onItemClick, which starts that class through ActivityLauncher.
 */
package com.mivorio.dev706873.app765876;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the dashboard: a grid of the app's other screens, each under its manifest label; a tap
 * starts that screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity implements OnItemClickListener
{
  private static final int SPAN_COUNT = 2;

  protected RecyclerView recyclerView;
  /**
   * Parallel lists: index i of each describes the same screen, and they are filled only in
   * onCreate, before the adapter is set.
   */
  private final List<String> screenClasses = new ArrayList<String>();
  private final List<CharSequence> screenLabels = new ArrayList<CharSequence>();

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // initializeContent calls setLayoutView, so R.id.recycler exists by the time findViewById runs
    // below.
    initializeContent();

    PackageManager packageManager = getPackageManager();
    for (String entry : getActivityClassNames())
    {
      String className = getPackageName() + "." + entry;
      // The array may name the dashboard itself, and it is not listed as its own entry.
      if (className.equals(getClass().getName()))
        continue;
      try
      {
        // The label is added before the class, so a lookup that throws leaves both lists unchanged
        // and aligned.
        screenLabels.add(packageManager.getActivityInfo(new ComponentName(this, className), 0).loadLabel(packageManager));
        screenClasses.add(className);
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // Not a screen of this app: left out.
      }
    }

    recyclerView = findViewById(R.id.recycler);
    recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SPAN_COUNT));
    recyclerView.setAdapter(new ScreenAdapter());
  }

  @Override
  protected void setLayoutView()
  {
    setContentView(R.layout.dashboard_main);
  }

  @Override
  public void onItemClick(int position)
  {
    // The position indexes screenClasses just as it indexed screenLabels when the entry was bound.
    ActivityLauncher.start(this, new Intent().setClassName(this, screenClasses.get(position)));
  }

  private final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder>
  {
    @Override
    public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
      return new ScreenHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ScreenHolder holder, int position)
    {
      ((TextView)holder.itemView).setText(screenLabels.get(position));
    }

    @Override
    public int getItemCount()
    {
      return screenClasses.size();
    }
  }

  private final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener
  {
    ScreenHolder(View itemView)
    {
      super(itemView);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
      onItemClick(getAdapterPosition());
    }
  }
}
