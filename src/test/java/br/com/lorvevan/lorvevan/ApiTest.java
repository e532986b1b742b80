/*
 * Calls the API service directly and synchronously with execute(), with no screen, against the
 * seeded server. The tests cover subscribing and then logging in with the new account, refusing an
 * e-mail already in use, the e-mail availability check, city search by name, looking up a token's
 * user, and the three segment lists.
 */
package br.com.lorvevan.lorvevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.lorvevan.lorvevan.api.ApiFactory;
import br.com.lorvevan.lorvevan.api.BJAPI;
import br.com.lorvevan.lorvevan.helpers.ErrorUtils;
import br.com.lorvevan.lorvevan.models.agency.AgencySegment;
import br.com.lorvevan.lorvevan.models.core.ApplicationUser;
import br.com.lorvevan.lorvevan.models.core.BJMessage;
import br.com.lorvevan.lorvevan.models.core.City;
import br.com.lorvevan.lorvevan.models.professional.Professional;
import br.com.lorvevan.lorvevan.models.supplier.SupplierSegment;
import br.com.lorvevan.lorvevan.models.venue.VenueSegment;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Response;

public class ApiTest extends AppTest {
    private BJAPI api;

    @Before
    public void createService() {
        api = ApiFactory.CreateService();
    }

    @Test
    public void subscribeMakesAUserWhoCanLogIn() throws Exception {
        ApplicationUser made = api.subscribe(3, "novato", "Ana Novata", "ana@novata.com.br", "21 99999-0000", 3, 2,
                "segredo1", "segredo1").execute().body().getData();
        assertTrue(made instanceof Professional);
        // Logging in with the new credentials proves the account was stored; the id, name and city
        // must match what subscribe returned.
        ApplicationUser user = api.login("novato", "segredo1").execute().body().getData();
        assertEquals(made.getId(), user.getId());
        assertEquals("Ana Novata", user.getName());
        assertEquals("Rio de Janeiro", user.getCity().getName());
    }

    @Test
    public void subscribeRefusesAnEmailInUse() throws Exception {
        Response<BJMessage<ApplicationUser>> response = api.subscribe(4, "outro", "Outro", "contato@someluz.com.br",
                "11 3333-0000", 1, 1, "segredo1", "segredo1").execute();
        // The refusal comes as 409 with its message in the error body, read by ErrorUtils as the
        // screens do.
        assertEquals(409, response.code());
        assertEquals("Este e-mail já está em uso.", ErrorUtils.parseError(response).message());
        // A 401 for the new credentials shows the refused subscription created no account.
        assertEquals(401, api.login("outro", "segredo1").execute().code());
    }

    @Test
    public void emailAvailableTellsWhetherTheEmailIsFree() throws Exception {
        // The answer's value is a Boolean: false for an e-mail a seeded user already has, true for
        // an unused one.
        assertFalse(api.emailAvailable("carlos.silva@email.com.br").execute().body().getValue());
        assertTrue(api.emailAvailable("livre@email.com.br").execute().body().getValue());
    }

    @Test
    public void searchCitiesFindsByName() throws Exception {
        // The lowercase query still finds "Campinas", so this name matches regardless of case.
        List<City> cities = api.searchCities("campinas").execute().body();
        assertEquals(1, cities.size());
        assertEquals("Campinas", cities.get(0).getName());
        assertEquals("SP", cities.get(0).getStateCode());
        // Cast to int so assertEquals compares numbers instead of an Integer against a boxed int.
        assertEquals(2, (int) cities.get(0).getCityId());
    }

    @Test
    public void tokenInfoGivesTheTokensUser() throws Exception {
        // A fresh token from login is handed to tokenInfo, which must resolve to the same
        // professional user.
        String token = api.login("produtora", "senha123").execute().body().getData().getAuthToken();
        ApplicationUser user = api.tokenInfo(token).execute().body().getData();
        assertTrue(user instanceof Professional);
        assertEquals("prof-2", user.getId());
    }

    @Test
    public void segmentListsOfEachType() throws Exception {
        // Each list is mapped to names and compared through List.toString, so the server's order
        // is part of the check.
        assertEquals("[Casamentos, Eventos Corporativos, Feiras e Congressos]", api.getAgencySegments().execute()
                .body().stream().map(AgencySegment::getName).collect(Collectors.toList()).toString());
        assertEquals("[Casa de Festas, Centro de Convenções, Hotel]", api.getVenueSegments().execute()
                .body().stream().map(VenueSegment::getName).collect(Collectors.toList()).toString());
        assertEquals("[Buffet, Decoração, Iluminação, Som, Transporte]", api.getSupplierSegments().execute()
                .body().stream().map(SupplierSegment::getName).collect(Collectors.toList()).toString());
    }
}
