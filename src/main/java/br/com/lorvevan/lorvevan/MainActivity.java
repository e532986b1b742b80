/*
 * Hosts the app's main screen: a five-page swipe pager (news, suppliers, agenda, profile, more)
 * linked to a tab bar of icon-only tabs, plus an edit action in the action bar. onCreate builds
 * the pager through setupViewPager first, then attaches the TabLayout, whose tabs are created from
 * the adapter's pages, and only then gives each tab its icon. The profile page and the edit flow
 * both branch on the current user's type from the LorvevanApp singleton. The edit action sends
 * that user to ProfileEditActivity with request code 200, and onActivityResult stores the returned
 * user back in the singleton and pushes it into the profile fragment on page 3.
 */
package br.com.lorvevan.lorvevan;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvevan.lorvevan.models.agency.Agency;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.LorvevanApp;
import br.com.lorvevan.lorvevan.models.core.UserType;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.supplier.Supplier;
import br.com.lorvevan.lorvevan.models.venue.Venue;
import br.com.lorvevan.lorvevan.ui.agenda.AgendaFragment;
import br.com.lorvevan.lorvevan.ui.more.MoreFragment;
import br.com.lorvevan.lorvevan.ui.news.NewsFragment;
import br.com.lorvevan.lorvevan.ui.profile.ProfileEditActivity;
import br.com.lorvevan.lorvevan.ui.profile.agency.AgencyProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.professional.ProfessionalProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.supplier.SupplierProfileFragment;
import br.com.lorvevan.lorvevan.ui.profile.venue.VenueProfileFragment;
import br.com.lorvevan.lorvevan.ui.supplier.SupplierFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A back press asks for confirmation before finishing, and the pager adapter is kept in a field so
 * onActivityResult can reach the live profile fragment.
 */
public class MainActivity extends AppCompatActivity  {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Assigned in setupViewPager; onActivityResult reads it, which works once onCreate has run.
     */
    ViewPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //seta o Toolbar apartir do layout defindo em activity_main.xml
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //pega a instancia da classe singleton que carrega as configurações da classe
        LorvevanApp lorvevanApp = LorvevanApp.getApp();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        //preenche as 5 views e seus fragmentos dentro da mainactivity
        setupViewPager(viewPager, lorvevanApp);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.lorvevanBlue));
        // Must run after setupViewPager because the tabs are created from the adapter's pages, so
        // getTabAt below returns null for any index the adapter lacks. Index 4 exists only when
        // setupViewPager added a profile page, that is when the user type is one of the four it
        // handles.
        tabLayout.setupWithViewPager(viewPager);

        //Icones tabs
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each tab inflates a wrapper layout only to obtain its iconView, and that ImageView
        // becomes the tab's custom view. The icons are selector drawables, so they change with the
        // view's selected state.
        LinearLayout tabItem1 = (LinearLayout)inflater.inflate(R.layout.custom_tab_icon, null);
        ImageView imageView1 = (ImageView) tabItem1.findViewById(R.id.iconView);
        imageView1.setImageResource(R.drawable.tabbar_news_selector);
        tabLayout.getTabAt(0).setCustomView(imageView1);

        LinearLayout tabItem2 = (LinearLayout)inflater.inflate(R.layout.custom_tab_icon, null);
        ImageView imageView2 = (ImageView) tabItem2.findViewById(R.id.iconView);
        imageView2.setImageResource(R.drawable.tabbar_supplier_selector);
        tabLayout.getTabAt(1).setCustomView(imageView2);

        // The agenda tab uses its own layout and CENTER_INSIDE scaling so its icon fits inside the
        // tab without cropping.
        LinearLayout tabItem3 = (LinearLayout)inflater.inflate(R.layout.custom_tab_agenda, null);
        ImageView imageView3 = (ImageView) tabItem3.findViewById(R.id.iconView);
        imageView3.setImageResource(R.drawable.tabbar_agenda_selector);
        imageView3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tabLayout.getTabAt(2).setCustomView(imageView3);
        // The pager opens on page 2, so the agenda icon is marked selected up front to show its
        // selected drawable.
        tabLayout.getTabAt(2).getCustomView().setSelected(true);

        LinearLayout tabItem4 = (LinearLayout)inflater.inflate(R.layout.custom_tab_icon, null);
        ImageView imageView4 = (ImageView) tabItem4.findViewById(R.id.iconView);
        imageView4.setImageResource(R.drawable.tabbar_profile_selector);
        tabLayout.getTabAt(3).setCustomView(imageView4);

        LinearLayout tabItem5 = (LinearLayout)inflater.inflate(R.layout.custom_tab_icon, null);
        ImageView imageView5 = (ImageView) tabItem5.findViewById(R.id.iconView);
        imageView5.setImageResource(R.drawable.tabbar_more_selector);
        tabLayout.getTabAt(4).setCustomView(imageView5);

        // This listener moves the pager itself with setCurrentItem, so tapping a tab changes the
        // page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            View selectedTab = tab.getCustomView();
            if (tab.getCustomView() instanceof TextView) {
                ((TextView) selectedTab)
                        .setTextColor(ContextCompat.getColor(MainActivity.this,
                                R.color.lorvevanBlue));
            }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View unselectedTab = tab.getCustomView();
                if (tab.getCustomView() instanceof TextView) {
                    ((TextView) unselectedTab)
                            .setTextColor(ContextCompat.getColor(MainActivity.this,
                                            R.color.lorvevanGray));
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result = false;
        int id = item.getItemId();

        // Packs the current user into the extras under a key chosen by its type, plus the type's
        // ordinal under "type" so the edit screen knows which key to read. Each cast holds only if
        // the object's concrete class matches its reported type; a type outside the four leaves
        // only "type" in the bundle.
        if (id == R.id.action_edit) {
            ApplicationUser user = LorvevanApp.getApp().getCurrentUser();
            Intent intent = new Intent(this, ProfileEditActivity.class);
            Bundle b = new Bundle();
            b.putInt("type", user.getType().ordinal());
            if (user.getType() == UserType.AGENCY)
                b.putSerializable("agency", (Agency) user);
            else if (user.getType() == UserType.VENUE)
                b.putSerializable("venue", (Venue) user);
            else if (user.getType() == UserType.PROFESSIONAL)
                b.putSerializable("professional", (Professional) user);
            else if (user.getType() == UserType.SUPPLIER)
                b.putSerializable("supplier", (Supplier) user);
            intent.putExtras(b);
            // Request code 200 is the value onActivityResult checks before it takes the edited
            // user back.
            startActivityForResult(intent, 200);
            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only when the user confirms with "Sim"; "Não" has no listener, so
        // that button just closes the dialog and the app stays open.
        new AlertDialog.Builder(this)
                .setTitle("Lorvevan")
                .setMessage("Deseja fechar o programa?")
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //quando clicar em Sim finaliza a activity
                        finish();
                    }
                })
                .setNegativeButton("Não", null)
                .show();
    }

    /**
     * Page order is fixed: 0 news, 1 suppliers, 2 agenda, 3 profile, 4 more. The titles in
     * onPageSelected and instantiateItem(viewPager, 3) in onActivityResult both depend on this order.
     */
    private void setupViewPager(ViewPager viewPager, LorvevanApp lorvevanApp) {
        // Pages enter the adapter in add order, and that order is their position; the support
        // fragment manager is passed because the adapter attaches the fragments through it.
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        //view novidades
        NewsFragment newsFragment = new NewsFragment();
        pagerAdapter.addFragment(newsFragment, "Novidades");

        //view fornecedores
        SupplierFragment supplierFragment = new SupplierFragment();
        pagerAdapter.addFragment(supplierFragment, "Fornecedores");

        //view agenda
        AgendaFragment agendaFragment = new AgendaFragment();
        pagerAdapter.addFragment(agendaFragment, "Meus\nEventos");

        //view perfil
        ApplicationUser user = lorvevanApp.getCurrentUser();
        Bundle b = new Bundle();
        b.putBoolean("from_profile", true);
        if (user.getType() == UserType.AGENCY) {
            AgencyProfileFragment agencyProfile = new AgencyProfileFragment();
            agencyProfile.setArguments(b);
            pagerAdapter.addFragment(agencyProfile, "Perfil");
        } else if (user.getType() == UserType.VENUE) {
            VenueProfileFragment venueProfile = new VenueProfileFragment();
            venueProfile.setArguments(b);
            pagerAdapter.addFragment(venueProfile, "Perfil");
        } else if (user.getType() == UserType.PROFESSIONAL) {
            ProfessionalProfileFragment professionalProfile = new ProfessionalProfileFragment();
            professionalProfile.setArguments(b);
            pagerAdapter.addFragment(professionalProfile, "Perfil");
        } else if (user.getType() == UserType.SUPPLIER) {
            SupplierProfileFragment supplierProfile = new SupplierProfileFragment();
            supplierProfile.setArguments(b);
            pagerAdapter.addFragment(supplierProfile, "Perfil");
        }

        //view mais
        MoreFragment moreFragment = new MoreFragment();
        pagerAdapter.addFragment(moreFragment, "Mais");

        // The adapter is set only after every addFragment call, because getCount reads the list
        // size and the pager is not told about pages added later.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Action bar titles differ from the tab labels: page 2 shows "Agenda" and page 4
                // shows "Lorvevan".
                if (position == 0)
                    setTitle("Novidades");
                else if (position == 1)
                    setTitle("Fornecedores");
                else if (position == 2)
                    setTitle("Agenda");
                else if (position == 3)
                    setTitle("Perfil");
                else if (position == 4)
                    setTitle("Lorvevan");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens on the agenda page rather than the first one; onCreate marks the agenda icon
        // selected to match.
        viewPager.setCurrentItem(2);

    }

    /**
     * Holds the fragment instances it was given, so getItem(n) always returns the same object.
     * After the activity is recreated the pager shows the restored fragments instead, so
     * onActivityResult reaches the profile page through instantiateItem, which returns the one shown.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists indexed by page position: addFragment appends to both, so entry n of each
         * belongs to page n.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the same instance each time; a position beyond the fragments added throws
            // IndexOutOfBoundsException.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Must be called before the adapter is set on the pager, since nothing here notifies the
         * pager of additions.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Teste";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only when the edit screen returns result code 1 (the value of
        // Activity.RESULT_FIRST_USER) for request 200; data and its "user" extra are then expected
        // to be present.
        if (resultCode == 1) {
            if (requestCode == 200) {
                Bundle extras = data.getExtras();
                ApplicationUser user = (ApplicationUser) extras.getSerializable("user");
                // The singleton is updated first so later readers of getCurrentUser see the edited
                // profile.
                LorvevanApp.getApp().setCurrentUser(user);
                if (user.getType() == UserType.AGENCY) {
                    // On a FragmentPagerAdapter, instantiateItem returns the fragment already
                    // attached for page 3 if there is one, so the profile on screen is updated in
                    // place. The cast matches only if the returned user keeps the type the pager
                    // was built with.
                    AgencyProfileFragment profile = (AgencyProfileFragment) pagerAdapter.instantiateItem(viewPager, 3);
                    profile.updateProfile((Agency) user);
                } else if (user.getType() == UserType.VENUE) {
                    VenueProfileFragment profile = (VenueProfileFragment) pagerAdapter.instantiateItem(viewPager, 3);
                    profile.updateProfile((Venue) user);
                } else if (user.getType() == UserType.PROFESSIONAL) {
                    ProfessionalProfileFragment profile = (ProfessionalProfileFragment) pagerAdapter.instantiateItem(viewPager, 3);
                    profile.updateProfile((Professional) user);
                } else if (user.getType() == UserType.SUPPLIER) {
                    SupplierProfileFragment profile = (SupplierProfileFragment) pagerAdapter.instantiateItem(viewPager, 3);
                    profile.updateProfile((Supplier) user);
                }

            }
        }

    }

}
