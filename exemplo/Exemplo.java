package exemplo;

import java.util.Arrays;

import albevio.GerenciadorCamadas;

/**
 * Exemplo curto de um chamador do gerenciador de camadas
 */
public class Exemplo {

    /**
     * Uma camada da aplicação; o construtor do gerenciador é protegido, por
     * isso o chamador cria uma subclasse
     */
    static class Camada extends GerenciadorCamadas {
        private String nome;

        Camada(String nome) {
            this.nome = nome;
        }

        public String toString() {
            return "Camada " + nome;
        }
    }

    /**
     * Um serviço registrado pelo nome da classe: cada consulta cria uma nova
     * instância
     */
    public static class Relatorio {
    }

    /**
     * Registering by class name can throw checked exceptions, as the tests show, hence throws
     * Exception
     */
    public static void main(String[] args) throws Exception {
        Camada negocio = new Camada("negocio");
        Camada dados = new Camada("dados");

        negocio.setServico("relatorio", Relatorio.class.getName());
        // The key is the full interface name, which is what the lookup by type below searches for
        dados.setServico("java.lang.CharSequence", new StringBuilder("conexao pronta"));

        System.out.println("por nome: " + negocio.getServico("relatorio"));
        // Each lookup by class name builds a new Relatorio, so this prints a different instance
        System.out.println("por nome outra vez: " + negocio.getServico("relatorio"));
        System.out.println("objeto por nome: " + dados.getServico("java.lang.CharSequence"));
        System.out.println("por tipo: " + dados.getServico(CharSequence.class));
        System.out.println("global: " + GerenciadorCamadas.getServicoGlobal(CharSequence.class));
        // No manager registers Runnable here, so this prints null
        System.out.println("global sem servico: " + GerenciadorCamadas.getServicoGlobal(Runnable.class));
        System.out.println("gerenciadores: " + Arrays.asList(GerenciadorCamadas.getGerenciadores()));
    }
}
